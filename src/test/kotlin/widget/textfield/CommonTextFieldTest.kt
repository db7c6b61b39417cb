/*
 * Renders outlinedTextField and VerifyPhone inside AgloTheme and types into them with Compose test
 * input. Each field is found by a test tag equal to its placeholder text. The VerifyPhone test
 * also clicks the verify button and checks that onClickVerify ran.
 */
package widget.textfield

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.sign.verify.VerifyPhone
import app.theme2.AgloTheme
import form.SignInFieldState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What a user types into the sign forms' fields reaches the callback that the screen gives. */
@RunWith(RobolectricTestRunner::class)
class CommonTextFieldTest {
    @get:Rule
    val rule = createComposeRule()

    @Test
    fun typingIntoTheOutlinedFieldReachesItsCallback() {
        // This is Compose state, so writing it in onValueChanged recomposes the field with the new
        // text, as a screen's state would.
        var state by mutableStateOf(SignInFieldState())
        rule.setContent {
            AgloTheme { outlinedTextField(getText = { state }, onValueChanged = { state = state.copy(text = it) }, placeholder = "이메일") }
        }
        rule.onNodeWithTag("이메일").performTextInput("a@b.c")
        assertEquals("a@b.c", state.text)
    }

    @Test
    fun typingThePhoneNumberReachesVerifyPhonesCallbackAndAValidNumberRequestsTheCode() {
        val typed = mutableListOf<String>()
        var requested = false
        rule.setContent {
            AgloTheme {
                VerifyPhone(
                    getPhoneFieldState = { SignInFieldState(isValid = true) }, getConfirmCodeFieldState = { SignInFieldState() }, verificationTimerText = "",
                    isShowError = false, isPhoneEditable = true, isConfirmCodeEditable = false, isProgress = false,
                    onPhoneChanged = { typed += it }, onConfirmCodeChanged = {}, onClickVerify = { requested = true }, onClickConfirm = {},
                )
            }
        }
        rule.onNodeWithTag("휴대폰 번호 (- 없이 입력)").performTextInput("01012345678")
        // getPhoneFieldState always returns the same state, so only the callback's list records
        // what was typed. The input arrives as one string.
        assertEquals(listOf("01012345678"), typed)
        rule.onNodeWithText("인증 요청").performClick()
        assertTrue(requested)
    }
}
