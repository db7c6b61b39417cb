/*
 * Builds a Firebase analytics user keyed by sno, whose Crashlytics custom keys hold the email and
 * name when present, with an empty user property set.
 */
package user.mapping

import analytics.FirebaseAnalyticsUser
import app.user.UserSource
import com.meltatec.arch.user.entity.User
import javax.inject.Inject

class UserPropertiesMapper @Inject constructor() : UserSource<User, FirebaseAnalyticsUser> {

    override suspend fun map(user: User): FirebaseAnalyticsUser {
        val paramsBody: MutableMap<String, String> = mutableMapOf()

        val properties: Map<String, String> = emptyMap()

        val userEmail: String? = user.email
        // Null values are skipped rather than stored, so the key is absent instead of mapped to
        // null.
        when {
            userEmail != null -> paramsBody["USER_EMAIL"] = userEmail
        }

        val userName: String? = user.name
        when {
            userName != null -> paramsBody["USER_NAME"] = userName
        }

        // toMap copies the builder map, so the result is not tied to the mutable one.
        return FirebaseAnalyticsUser(
            sno = user.sno,
            userPropertySet = properties,
            crashlyticsCustomKeySet = paramsBody.toMap(),
        )
    }
}
