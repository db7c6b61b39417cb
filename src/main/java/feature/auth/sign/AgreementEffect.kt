/*
 * Defines the agreement effects, each carrying the sign-in credentials (a channel with its token,
 * or an email with its password) plus optional input field data.
 */
package feature.auth.sign

import app.channel.SignChannel
import com.meltatec.feature.auth.domain.dto.InputFieldData
import effect.BaseEffect

sealed class AgreementEffect : BaseEffect() {
    data class NeedAgreementChannelEffect(
        val channel: SignChannel,
        val token: String,
        val inputFieldData: InputFieldData?
    ) : AgreementEffect()

    /**
     * The email variant carries raw credentials in place of a channel and token.
     */
    data class NeedAgreementEmailEffect(
        val email: String,
        val password: String,
        val inputFieldData: InputFieldData?
    ) : AgreementEffect()

    data class TermsAgreedNewMemberChannelEffect(
        val channel: SignChannel,
        val token: String,
        val inputFieldData: InputFieldData?
    ) : AgreementEffect()
}
