package aglo.sign.viewmodel

import auth.AuthContext
import com.meltatec.feature.auth.domain.dto.RegisteredMember

/** Where a verification goes on to; the host hands it to the view model that routes it. */
sealed interface SignNavigation {
    /** The phone is verified for a sign-in: [registeredMember] is its account, if any. */
    data class ToRegisterPassword(
        val authContext: AuthContext,
        val verificationPhone: String,
        val registeredMember: RegisteredMember?,
    ) : SignNavigation
}
