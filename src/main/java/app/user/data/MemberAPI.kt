package app.user.data

import com.meltatec.arch.user.entity.User
import retrofit2.http.GET

interface MemberAPI {

    @GET(PATH_ME)
    suspend fun getMe(): User

    companion object {
        private const val PATH_ME = "members/me/"
    }
}
