/*
 * Shows one localized line of underlined body text in the primary text colour, tagged for Sentry;
 * it has no click handler, so any tap behaviour must come from the modifier the caller passes in.
 */
package app.sign.verify

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import app.di.StringIds
import app.theme2.AgloTheme
import io.sentry.compose.SentryModifier.sentryTag

@Composable
@NonRestartableComposable
fun FindFullIdComponent(modifier: Modifier = Modifier) {

    // The tag is applied before the caller's modifier, so it is always present.
    Text(modifier = Modifier
        .sentryTag("FindFullIdComponent")
        .then(modifier),
        text = stringResource(StringIds.findFullId),
        style = AgloTheme.typography.body,
        color = AgloTheme.colors.textPrimary,
        textDecoration = TextDecoration.Underline
    )

}
