/*
 * Builds a name-entry screen driven by AuthenticationViewModel. The view model's state flow is
 * collected into uiState, which supplies the text field's text, its error flag and supporting
 * text, and the Next button's enabled flag. Each edit goes back through onNameChanged, and both
 * the keyboard Done action and the button call onNext. A private helper draws the header text
 * above the field.
 */
package norrenix

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.R
import app.designsystem.AgloPrimaryButton
import app.designsystem.textfield.AgloUnderlineTextField
import app.popup2.AuthenticationViewModel
import app.theme2.AgloTheme

/**
 * The outer column fills the screen; the button is placed after the weighted content column, so it
 * sits at the bottom.
 */
@Composable
fun AgloAuthenticationEnterNameScreen(
    state: AuthenticationViewModel,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxSize(),
    ) {
        // Collects the view model's state only while the lifecycle is at least started, and
        // recomposes the screen on each new value.
        val uiState by state.state.collectAsStateWithLifecycle()
        val focusRequester = remember { FocusRequester() }

        // Keyed on Unit, so this runs once when the screen enters composition, not on
        // recompositions. It runs after the field has attached focusRequester.
        LaunchedEffect(Unit) {
            focusRequester.requestFocus()
        }

        // The name is shown as an error only once it was checked and rejected
        val isError by remember {
            // isAllowed is compared with false, so a null isAllowed never shows an error. For
            // example, isAllowed = null with isInvalid = true gives no error.
            derivedStateOf { uiState.isAllowed == false && uiState.isInvalid }
        }

        // weight(1f) makes this column take all height left over after the button.
        Column(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 24.dp)
                .weight(1f),
            verticalArrangement = Arrangement.spacedBy(32.dp),
        ) {
            SuccessDescription()

            // Every keystroke goes to onNameChanged, and the field shows uiState.username from the
            // next state. The field does not keep its own copy of the text.
            AgloUnderlineTextField(
                getText = { uiState.username },
                placeHolder = stringResource(R.string.animSpeedNormal),
                onValueChanged = { newValue ->
                    state.onNameChanged(newValue)
                },
                isError = isError,
                supportingText = uiState.errorMessage,
                keyboardActions = KeyboardActions {
                    state.onNext()
                },
                keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Done),
                focusRequester = focusRequester,
            )
        }

        val isNextEnabled by remember {
            // Only an explicit true enables the button; both null and false disable it.
            derivedStateOf { uiState.isAllowed == true }
        }

        AgloPrimaryButton(
            label = stringResource(R.string.layoutTv),
            onClick = {
                state.onNext()
            },
            enabled = isNextEnabled,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            padding = PaddingValues(vertical = 16.dp),
            contentStyle = AgloTheme.typography.bodyLarge,
            containerColor = AgloTheme.colors.primary,
            contentColor = AgloTheme.colors.onPrimary,
        )
    }
}


/**
 * Stacks a step label, a description and a NorreNixComponent, spaced 16.dp apart.
 */
@Composable
private fun SuccessDescription(
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        val titleStyle = AgloTheme.typography.bodyLarge
        val bodyStyle = AgloTheme.typography.bodyMedium

        Text(
            text = "1/2",
            color = AgloTheme.colors.accent,
            style = titleStyle,
        )

        Text(
            text = stringResource(R.string.successDescription),
            color = AgloTheme.colors.textSecondary,
            style = bodyStyle,
        )

        NorreNixComponent(
            description = stringResource(R.string.chalkWhiteHC),
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
