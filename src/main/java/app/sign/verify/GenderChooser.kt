/*
 * Lays out a labelled row of equal-width outlined buttons, one per entry of genderTypeList and in
 * that order, highlighting the entry equal to selectedGenderType. The chooser keeps no selection
 * state: a tap reports that button's type through onClick, and the caller must pass the new
 * selection back in for the highlight to move.
 */
package app.sign.verify

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.auth.channel.LabelColumn
import app.designsystem.AgloOutlinedButton
import app.di.StringIds
import app.user.GenderType
import app.theme2.AgloTheme
import io.sentry.compose.SentryModifier.sentryTag

/**
 * A null text gives an empty label. When selected is true, the container, content and border all
 * switch to the primary colour scheme.
 */
@Composable
private fun GenderButton(text : String?, selected : Boolean,onClick: () -> Unit, modifier: Modifier = Modifier) {
       AgloOutlinedButton(
           modifier = Modifier
               .sentryTag("GenderButton")
               .then(modifier),
           label = text.orEmpty(),
           onClick = onClick,
           containerColor = if(selected)  AgloTheme.colors.primary else AgloTheme.colors.background,
           contentColor = if(selected)  AgloTheme.colors.onPrimary else AgloTheme.colors.text,
           contentStyle = AgloTheme.typography.button,
           borderColor = if(selected) AgloTheme.colors.primary else AgloTheme.colors.outline,
           padding = PaddingValues(vertical = 12.dp),
       )
}


/**
 * selectedGenderType defaults to ETC, so callers that omit it see ETC highlighted if it is in the
 * list. Passing null highlights no button.
 */
@Composable
fun GenderChooser(genderTypeList : List<GenderType> ,modifier: Modifier = Modifier,
selectedGenderType : GenderType? = GenderType.ETC,
                  onClick : (GenderType) -> Unit) {

    LabelColumn(
        modifier = Modifier
            .sentryTag("GenderChooser")
            .then(modifier),
        label = stringResource(StringIds.gender),
        labelStyle = AgloTheme.typography.label,
        labelColor = AgloTheme.colors.text
    ) {
        // This local modifier shadows the parameter, so the Row always fills the width. The
        // caller's modifier is applied only to the LabelColumn above.
        val modifier : Modifier = Modifier.fillMaxWidth()

        // This Row carries the same "GenderChooser" tag as the enclosing column.
        Row(
            modifier = Modifier.sentryTag("GenderChooser").then(modifier),
            horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically)
        {
            // An empty list renders only the label. Each click lambda captures its own list item,
            // so a tap reports the type of the button that was pressed.
            genderTypeList.forEach{
                // Inside the Row, weight(1f) gives each button an equal share of the width.
                GenderButton(it.label,                 selectedGenderType == it ,{ onClick(it)} , Modifier.weight(1f))
            }
        }
    }

}
