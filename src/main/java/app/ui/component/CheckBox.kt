/*
 * Wraps the Material3 Checkbox, passing the checked state and callback straight through. The four
 * given colours are mapped into CheckboxDefaults.colors.
 */
package app.ui.component

import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** A check box in the given colours; [testTag] is the modifier that tags it for tests. */
@Composable
fun CheckBox(
    checked: Boolean,
    onCheckedChanged: (Boolean) -> Unit,
    checkedColor: Color,
    uncheckedColor: Color,
    checkmarkColor: Color,
    disabledColor: Color,
    modifier: Modifier = Modifier,
    testTag: Modifier = Modifier,
) {
    // testTag is added after the caller's modifier with then, so it sits inside it. One
    // disabledColor serves both the disabled checked and disabled unchecked states. Colours not
    // set here keep the CheckboxDefaults values.
    Checkbox(
        checked = checked,
        onCheckedChange = onCheckedChanged,
        modifier = modifier.then(testTag),
        colors = CheckboxDefaults.colors(
            checkedColor = checkedColor,
            uncheckedColor = uncheckedColor,
            checkmarkColor = checkmarkColor,
            disabledCheckedColor = disabledColor,
            disabledUncheckedColor = disabledColor,
        ),
    )
}
