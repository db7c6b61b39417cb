/*
 * Holds the account info screen's state: the sign channels to show and a maskable email.
 */
package aglo.sign.viewmodel

import app.channel.SignChannel
import app.masking.MaskableEmail

data class AccountInfoUiState(
    val channels: List<SignChannel>,
    val email: MaskableEmail,
)
