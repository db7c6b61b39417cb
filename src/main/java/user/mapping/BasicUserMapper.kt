/*
 * Copies a User's sno, email, mobile number and anonymous flag into a BasicAnalyticsUser
 * unchanged, so anonymous users keep their sno as the id.
 */
package user.mapping

import analytics.basic.BasicAnalyticsUser
import app.user.UserSource
import com.meltatec.arch.user.entity.User
import javax.inject.Inject

class BasicUserMapper @Inject constructor() : UserSource<User, BasicAnalyticsUser> {

    override suspend fun map(user: User): BasicAnalyticsUser {
        return BasicAnalyticsUser(
            id = user.sno,
            email = user.email,
            phoneNumber = user.mobile,
            isAnonymous = user.isAnonymous,
        )
    }
}
