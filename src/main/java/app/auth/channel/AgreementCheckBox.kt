/*
 * Renders one agreement row: a checkbox, its label and an optional tappable trailing text on one
 * line, with an optional description below, all in a full-width column. AgreementCheckBoxContent
 * maps the sign-up form's link text and summary onto AgreementCheckBox's errorText and
 * description, and passes the label as the checkbox test tag. Checkbox toggles reach the caller
 * through onCheckedChanged, and taps on the trailing text reach it through onClick.
 */
package app.auth.channel

import app.ui.component.CheckBox
import app.modifier.suspendClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/**
 * 약관동의 전용 체크박스입니다.
 *
 */
@Composable
fun AgreementCheckBox(
    checked: Boolean,
    label: String,
    errorText: AnnotatedString?,
    onCheckedChanged: (isChecked: Boolean) -> Unit,
    modifier: Modifier = Modifier,
    isSelected: Boolean = true,
    checkedColor: Color = Color.Black,
    uncheckedColor: Color = Color.Gray,
    checkmarkColor: Color = Color.White,
    disabledColor: Color = Color.White,
    labelStyle: TextStyle = MaterialTheme.typography.bodyMedium,
    selectedLabelStyle: TextStyle = MaterialTheme.typography.bodySmall,
    labelColor: Color = MaterialTheme.colorScheme.onSurface,
    errorStyle: TextStyle = MaterialTheme.typography.bodySmall,
    errorColor: Color = MaterialTheme.colorScheme.onSurface,
    descriptionStyle: TextStyle = MaterialTheme.typography.bodySmall,
    descriptionColor: Color = Color.Black,
    description: String? = null,
    testTag: String? = null,
    onClick: (() -> Unit)? = null,
) {
    // The column always fills the width; the caller's modifier goes only to the Row, so the
    // description below is never affected by it.
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        Row(
            modifier = modifier,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // CheckBox takes its test tag as a Modifier, so a null testTag becomes a bare Modifier
            // and the box gets no tag.
            val checkboxTestModifier = if (testTag != null) {
                Modifier.testTag(testTag)
            } else {
                Modifier
            }

            // size is applied before padding, so the 2.dp start inset comes out of the 24.dp box
            // rather than making it wider.
            CheckBox(
                modifier = Modifier.size(24.dp).padding(start = 2.dp),

                onCheckedChanged = onCheckedChanged,
                testTag = checkboxTestModifier,
                checked = checked,
                checkedColor = checkedColor,
                uncheckedColor = uncheckedColor,
                checkmarkColor = checkmarkColor,
                disabledColor = disabledColor,
            )
            // Because isSelected defaults to true, selectedLabelStyle is used unless a caller
            // passes false. AgreementCheckBoxContent passes the same style for both, so there the
            // choice makes no difference.
            Text(
                text = label,
                color = labelColor,
                style = if (!isSelected) {
                    labelStyle
                } else {
                    selectedLabelStyle
                }
            )
            // When errorText is null, no trailing text is drawn and onClick can never fire.
            // AgreementCheckBoxContent sends null whenever isLinkVisible is false.
            if (errorText != null) {
                Text(
                    text = errorText,
                    modifier = Modifier.padding(start = 8.dp).suspendClickable {
                        // A null onClick makes the tap do nothing.
                        onClick?.invoke()
                    },
                    color = errorColor,
                    style = errorStyle,
                )
            }
        }
        // The description is plain text. AgreementCheckBoxContent passes summary?.text, which
        // keeps the characters of the AnnotatedString but drops its styling.
        if (description != null) {
            Text(
                text = description,
                modifier = Modifier.padding(start = 50.dp, end = 20.dp),
                color = descriptionColor,
                style = descriptionStyle,
            )
        }
    }
}

/**
 * An agreement row as the sign-up form shows it: AgreementCheckBox with the detail link
 * ([linkBtnText]) beside the label, where [isLinkVisible], and [summary] below; its box's test tag
 * is the label.
 */
@Composable
fun AgreementCheckBoxContent(
    checked: Boolean,
    label: String,
    summary: AnnotatedString?,
    onCheck: (Boolean) -> Unit,
    checkedColor: Color,
    uncheckedColor: Color,
    checkmarkColor: Color,
    disabledColor: Color,
    labelStyle: TextStyle,
    labelColor: Color,
    linkStyle: TextStyle,
    linkColor: Color,
    summaryStyle: TextStyle,
    summaryColor: Color,
    isLinkVisible: Boolean = true,
    linkBtnText: String = "보기",
    onClickLink: () -> Unit = {},
) = AgreementCheckBox(
    checked = checked,
    label = label,
    errorText = AnnotatedString(linkBtnText).takeIf { isLinkVisible },
    onCheckedChanged = onCheck,
    checkedColor = checkedColor,
    uncheckedColor = uncheckedColor,
    checkmarkColor = checkmarkColor,
    disabledColor = disabledColor,
    labelStyle = labelStyle,
    selectedLabelStyle = labelStyle,
    labelColor = labelColor,
    errorStyle = linkStyle,
    errorColor = linkColor,
    descriptionStyle = summaryStyle,
    descriptionColor = summaryColor,
    description = summary?.text,
    testTag = label,
    onClick = onClickLink,
)
