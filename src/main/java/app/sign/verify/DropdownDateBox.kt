/*
 * Renders a tappable date field as a bordered button with a drop-down arrow, showing the formatted
 * date or the placeholder text, and passes taps straight to the caller's onClick without holding
 * any state of its own.
 */
package app.sign.verify

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.di.StringIds
import app.palette.button.ArchMultiIconButton
import app.theme2.AgloTheme
import io.sentry.compose.SentryModifier.sentryTag
import java.util.Date

@Composable
fun DropdownDateBox(modifier: Modifier = Modifier,date: Date? = null,placeHolder : String, onClick: () -> Unit) {

    // A non-null date is passed as the format argument to the localized date-format string; a null
    // date shows placeHolder unchanged.
    val btDate =  date?.let { date-> stringResource(StringIds.dateFormat, date) } ?: placeHolder
    // The Sentry tag comes first and the caller's modifier is chained after it, so callers cannot
    // drop the tag. The placeholder colour is used only while date is null, and the primary colour
    // once a date is set.
    ArchMultiIconButton(
        modifier = Modifier
            .sentryTag("DropdownDateBox")
            .then(modifier),
        text = btDate,
        topIcon = { Icon(imageVector = Icons.Filled.ArrowDropDown, contentDescription = null) },
        color = AgloTheme.colors.background,
        borderColor = AgloTheme.colors.border,
        textStyle = AgloTheme.typography.body,
        placeholderColor = if(date == null) AgloTheme.colors.placeholder else AgloTheme.colors.primary,
        shape = RoundedCornerShape(4.dp),
        onClick = onClick
    )
}
