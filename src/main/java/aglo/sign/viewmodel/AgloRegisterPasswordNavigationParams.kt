/*
 * Carries the auth context, registered member and verified phone to password registration as a
 * Parcelable.
 */
package aglo.sign.viewmodel

import android.os.Parcelable
import auth.AuthContext
import com.meltatec.feature.auth.domain.dto.RegisteredMember
import kotlinx.parcelize.Parcelize

@Parcelize
data class AgloRegisterPasswordNavigationParams(
    val authContext: AuthContext,
    val registeredMember: RegisteredMember,
    val verifiedPhoneNumber: String,
) : Parcelable
