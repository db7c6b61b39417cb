package com.meltatec.aglo.ui.activity.sign

import aglo.sign.viewmodel.SignChannelViewModel
import app.auth.canContinueWithoutInput
import app.popup.PopupType
import event.NavigationAction
import feature.auth.sign.AgreementEffect

/**
 * Carries out SignChannelViewModel's AgreementEffect: a channel that still needs the terms opens the
 * terms sheet, and once agreed its sign-in goes on; a member that lacks some fields gives them on
 * the missing info screen first.
 */
internal fun SignChannelViewModel.onAgreementEffect(effect: AgreementEffect) {
    when (effect) {
        is AgreementEffect.TermsAgreedNewMemberChannelEffect ->
            requestMissingInfo(effect.channel, effect.token, inputFieldData = effect.inputFieldData, termsAgreed = true)

        is AgreementEffect.NeedAgreementChannelEffect -> dispatch(
            NavigationAction.NavigationOpenPage(PopupType.TERMS_AGREEMENT, mapOf("signChannel" to effect.channel, "accessToken" to effect.token)) { result ->
                when {
                    !result.getBoolean("termsAgreed") -> Unit
                    effect.inputFieldData.canContinueWithoutInput() -> continueSignIn(effect.token, effect.channel, isContinuableSignUp = false)
                    else -> requestMissingInfo(effect.channel, effect.token, inputFieldData = effect.inputFieldData, termsAgreed = true)
                }
            },
        )

        // No screen here signs in by email through SignChannelViewModel.
        is AgreementEffect.NeedAgreementEmailEffect -> Unit
    }
}
