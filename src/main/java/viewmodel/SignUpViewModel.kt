package viewmodel

import androidx.lifecycle.SavedStateHandle
import app.analytics.screen.ScreenTracker
import app.base.BaseViewModel
import app.base.ScreenContext
import app.bratevel.signin.LicenseAgreementState
import app.channel.SignChannel
import app.coroutine.launchCatching
import app.sign.CompleteSignUpUseCase
import app.user.GenderType
import auth.TokenRepository
import com.meltatec.feature.auth.data.dao.sign.NewRequestSignUp
import dagger.hilt.android.lifecycle.HiltViewModel
import aglo.birthday.viewmodel.BirthdayPickerViewModel.Companion.KEY_BIRTHDAY
import app.popup.PopupType
import event.ActivityEvent
import event.NavigationAction
import event.UiEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import model.EmailPasswordModel
import java.util.Date
import javax.inject.Inject

/** The email sign-up form (SIGN_UP) for the phone verified before it (`phone_number`). */
@HiltViewModel
class SignUpViewModel @Inject constructor(
    handle: SavedStateHandle,
    val emailPassword: EmailPasswordModel,
    private val tokenRepository: TokenRepository,
    private val completeSignUpUseCase: CompleteSignUpUseCase,
    screenContext: ScreenContext,
) : BaseViewModel(screenContext) {
    private val phoneNumber: String? = handle["phone_number"]

    val screenTracker = ScreenTracker(screenContext.tracker)

    private val loadingMutable = MutableStateFlow(false)
    val loading = loadingMutable.asStateFlow()

    private val genderMutable = MutableStateFlow<GenderType?>(null)
    val gender = genderMutable.asStateFlow()

    private val birthdayMutable = MutableStateFlow<Date?>(null)
    val birthday = birthdayMutable.asStateFlow()

    val agreements = Agreements()

    /** False while a registration is under way, so a second tap sends nothing. */
    val registerEnabled = MutableStateFlow(false)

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

    /** Registers the member and signs in; a refusal (an email already taken) shows the server's message. */
    fun onClickRegister() {
        if (!registerEnabled.value) return
        registerEnabled.value = false
        loadingMutable.value = true
        screenContext.launchCatching(
            block = {
                tokenRepository.signUpEmail(
                    NewRequestSignUp(
                        email = emailPassword.email.value.text.trim(),
                        password = emailPassword.password.value.text,
                        phoneNumber = phoneNumber,
                        gender = gender.value?.name,
                        birthDate = birthday.value,
                    ),
                )
                completeSignUpUseCase(SignChannel.EMAIL)
            },
            onError = {
                loadingMutable.value = false
                registerEnabled.value = true
                dispatch(UiEvent.Error(it))
            },
        )
    }
}
