package res

import app.R

/** String ids of the sign-up verification's messages. */
object VerificationStrings {
    val error_invalid_params = R.string.verification_invalid_params
    val phone_verified = R.string.verification_phone_verified
}
