package aglo.sign.viewmodel

import app.channel.SignChannel
import java.io.Serializable

/** What the SIGN_VERIFICATION screen verifies the phone for (`AGLO_SIGN_VERIFICATION_PARAMS`). */
sealed interface SignVerificationParams : Serializable {
    data object EmailVerification : SignVerificationParams

    /** A social channel's sign-up: its token, and the form fields the channel already gave. */
    data class ChannelVerification(
        val signChannel: SignChannel,
        val accessToken: String,
        val skipEmail: Boolean,
        val skipBirthDate: Boolean,
        val skipGender: Boolean,
    ) : SignVerificationParams
}
