/*
 * Draws a centred, rounded alert card using the theme read from LocalPrimaryAlertTheme: an
 * optional title, an optional message and a row of up to two buttons. PrimaryAlert chooses the
 * parts to show from which texts are non-null. It passes each button, with its RowScope, to
 * PrimaryAlertButton so the button can take an equal weight in the row. Both buttons report their
 * side through the one onClickButton callback.
 */
package dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.palette.button.ArchButtonLayout

/**
 * A null text drops its element. If both button texts are null, the Row is still laid out and adds
 * 24dp of empty space. By default the negative button gets the primary style and the positive one
 * the secondary style.
 */
@Composable
fun PrimaryAlert(
    message: String?,
    positiveText: String?,
    modifier: Modifier = Modifier,
    title: String? = null,
    negativeText: String? = null,
    positiveIsPrimary: Boolean = false,
    negativeIsPrimary: Boolean = true,
    onClickButton: (positive: Boolean) -> Unit,
) {
    val theme = LocalPrimaryAlertTheme.current
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(theme.bgPrimary)
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (title != null) {
            Text(
                title,
                Modifier.padding(top = 8.dp),
                color = theme.contentPrimary,
                textAlign = TextAlign.Center,
                style = theme.titleStyle,
            )
        }
        // Under a title the message is dimmed to contentSecondary. Without a title it uses
        // contentPrimary, the title's colour.
        if (message != null) {
            Text(
                message,
                Modifier.padding(top = 8.dp),
                color = if (title == null) theme.contentPrimary else theme.contentSecondary,
                textAlign = TextAlign.Center,
                style = theme.messageStyle,
            )
        }
        // Both buttons get weight 1f, so when both show they share the width left after the 8dp
        // gap equally. The negative button calls onClickButton(false) and the positive one
        // onClickButton(true).
        Row(
            modifier = Modifier.padding(top = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Negative button is always placed before the positive one
            if (negativeText != null) PrimaryAlertButton(this,
                negativeText,
                negativeIsPrimary,
                { onClickButton(false) })
            if (positiveText != null) PrimaryAlertButton(this,
                positiveText,
                positiveIsPrimary,
                { onClickButton(true) })
        }
    }
}

/**
 * The RowScope is a parameter because weight is only available inside that scope. The weight is
 * chained after the caller's modifier.
 */
@Composable
private fun PrimaryAlertButton(
    scope: RowScope,
    text: String,
    isPrimary: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val theme = LocalPrimaryAlertTheme.current
    val weightModifier = with(scope) { modifier.weight(1f) }
    // The two calls pass the same arguments except the second and sixth, which are theme colours,
    // and the trailing theme.borderPrimary on the secondary branch.
    if (isPrimary) {
        ArchButtonLayout(
            text,
            theme.contentBgBlackPrimary,
            true,
            false,
            theme.btnTextStyle,
            theme.contentSystem,
            false,
            Color.Unspecified,
            Color.Unspecified,
            PaddingValues(12.dp),
            0.dp,
            Color.Unspecified,
            0.dp,
            0.dp,
            Color.Unspecified,
            RoundedCornerShape(4.dp),
            onClick,
            weightModifier,
        )
    } else {
        // Secondary button additionally gets a border
        ArchButtonLayout(
            text,
            theme.bgPrimary,
            true,
            false,
            theme.btnTextStyle,
            theme.contentPrimary,
            false,
            Color.Unspecified,
            Color.Unspecified,
            PaddingValues(12.dp),
            0.dp,
            Color.Unspecified,
            0.dp,
            0.dp,
            Color.Unspecified,
            RoundedCornerShape(4.dp),
            onClick,
            weightModifier,
            theme.borderPrimary,
        )
    }
}
