/*
 * Retrofit interface that reads and patches the member at one shared path.
 */
package app.user.data

import com.meltatec.arch.user.entity.User
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH

interface MemberAPI {

    @GET(PATH_ME)
    suspend fun getMe(): User

    /** Changes the member's agreements named in [fields]. */
    @PATCH(PATH_ME)
    suspend fun updateMe(@Body fields: Map<String, @JvmSuppressWildcards Any>)

    companion object {
        // Has no leading slash, so Retrofit resolves it relative to the base URL's path.
        private const val PATH_ME = "members/me/"
    }
}
