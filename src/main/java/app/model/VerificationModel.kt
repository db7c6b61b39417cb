package app.model

import app.base.ScreenContext
import app.phone.isValidPhoneNumber
import app.support.ResourceProvider
import form.SignInFieldState
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.R
import javax.inject.Inject

/**
 * The phone verification form: the phone (a mobile number) and code fields, whether the phone is
 * verified, and the issued code's countdown.
 */
class VerificationModel @Inject constructor(
    private val screenContext: ScreenContext,
    private val resources: ResourceProvider,
) {
    private val phoneMutable = MutableStateFlow(SignInFieldState())
    val phone = phoneMutable.asStateFlow()

    private val codeMutable = MutableStateFlow(SignInFieldState())
    val code = codeMutable.asStateFlow()

    private val verified = MutableStateFlow(false)

    private val remainSecondsMutable = MutableStateFlow<Int?>(null)

    /** Seconds the issued code has left; null before a code is issued. */
    val remainSeconds = remainSecondsMutable.asStateFlow()

    private var countdown: Job? = null

    fun onPhoneChanged(text: String) {
        val isValid = text.isValidPhoneNumber(mobile = true, landline = false)
        phoneMutable.value = SignInFieldState(
            text = text,
            isTouched = true,
            isValid = isValid,
            message = if (isValid) null else resources.getString(R.string.verify_phone_invalid),
        )
    }

    fun onCodeChanged(text: String) {
        codeMutable.value = SignInFieldState(text = text, isTouched = true, isValid = if (text.isBlank()) null else true)
    }

    fun targetPhone(): String = phone.value.text

    fun enteredCode(): String = code.value.text

    fun verified(): MutableStateFlow<Boolean> = verified

    fun savePhone(phone: String) = onPhoneChanged(phone)

    fun updatePhone(phone: String) = onPhoneChanged(phone)

    /** Empties the code field, for a newly issued code. */
    fun clearCode() {
        codeMutable.value = SignInFieldState()
    }

    /** Back to an empty form: no phone, no code, no countdown. */
    fun reset() {
        clearCountdown()
        phoneMutable.value = SignInFieldState()
        clearCode()
        verified.value = false
    }

    fun startCountdown(remainSeconds: Int) {
        countdown = screenContext.launch {
            for (seconds in remainSeconds downTo 0) {
                remainSecondsMutable.value = seconds
                if (seconds > 0) delay(1000)
            }
        }
    }

    fun clearCountdown() {
        stopCountdown()
        remainSecondsMutable.value = null
    }

    fun stopCountdown() {
        countdown?.cancel()
    }
}
