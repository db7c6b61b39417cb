package viewmodel

import aglo.birthday.viewmodel.BirthdayPickerViewModel.Companion.KEY_BIRTHDAY
import app.base.BaseViewModel
import app.base.ScreenContext
import app.bratevel.signin.LicenseAgreementState
import app.popup.PopupType
import app.user.GenderType
import event.ActivityEvent
import event.NavigationAction
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import java.util.Date

/** What the sign-up forms share: the gender, the birthday, the agreements and their links. */
abstract class SignUpFormViewModel(screenContext: ScreenContext) : BaseViewModel(screenContext) {
    private val genderMutable = MutableStateFlow<GenderType?>(null)
    val gender = genderMutable.asStateFlow()

    private val birthdayMutable = MutableStateFlow<Date?>(null)
    val birthday = birthdayMutable.asStateFlow()

    val agreements = Agreements()

    /** The terms and privacy boxes. */
    class Agreements {
        private val stateMutable = MutableStateFlow(LicenseAgreementState())
        val state = stateMutable.asStateFlow()

        /** Checks both boxes, or clears both when both were checked. */
        fun onClickAllCheck() {
            val check = !stateMutable.value.isRequiredChecked()
            stateMutable.value = LicenseAgreementState(isTermsChecked = check, isPrivacyChecked = check)
        }

        /** [pushConsent] is the terms box, [smsConsent] the privacy box; null leaves a box as it is. */
        fun updateConsent(pushConsent: Boolean? = null, smsConsent: Boolean? = null) = stateMutable.update {
            LicenseAgreementState(pushConsent ?: it.isTermsChecked, smsConsent ?: it.isPrivacyChecked)
        }
    }

    fun onClickGender(gender: GenderType) {
        genderMutable.value = gender
    }

    /** Opens the birthday picker on the date chosen so far; the date it closes with is kept. */
    fun onClickBirthday() = dispatch(
        NavigationAction.NavigationOpenPage(PopupType.BIRTHDAY_PICKER, mapOf(KEY_BIRTHDAY to birthday.value)) { result ->
            result.getSerializable(KEY_BIRTHDAY)?.let { birthdayMutable.value = it as Date }
        },
    )

    fun onClickTermsDetail() = dispatch(ActivityEvent("com.meltatec.intent.action.WEB", mapOf("url" to "agreement/terms-of-use")))

    fun onClickPrivacyDetail() = dispatch(ActivityEvent("com.meltatec.intent.action.WEB", mapOf("url" to "agreement/privacy-use-agreement")))
}
