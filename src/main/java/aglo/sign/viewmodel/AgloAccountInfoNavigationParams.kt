/*
 * Parcelable bundle of what the account info screen receives. It carries the registered member,
 * the optional channel, the verified phone and the auth context. The skip flags default to false,
 * so every field is asked for unless a caller says otherwise.
 */
package aglo.sign.viewmodel

import android.os.Parcelable
import auth.AuthContext
import app.channel.SignChannel
import com.meltatec.feature.auth.domain.dto.RegisteredMember
import kotlinx.parcelize.Parcelize

@Parcelize
data class AgloAccountInfoNavigationParams(
    val registeredMember: RegisteredMember,
    val signChannel: SignChannel?,
    val verifiedPhone: String?,
    val authContext: AuthContext?,
    val skipEmail: Boolean = false,
    val skipBirthDate: Boolean = false,
    val skipGender: Boolean = false,
) : Parcelable
