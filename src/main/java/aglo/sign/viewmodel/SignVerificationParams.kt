package aglo.sign.viewmodel

import java.io.Serializable

/** What the SIGN_VERIFICATION screen verifies the phone for (`AGLO_SIGN_VERIFICATION_PARAMS`). */
sealed interface SignVerificationParams : Serializable {
    data object EmailVerification : SignVerificationParams
}
