/*
 * Shows one full-width caption inside a rounded, tinted box.
 */
package app.sign.verify

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme2.AgloTheme

/** A notice in a tinted box above a step of the sign screens. */
@Composable
fun VerificationNotice(text: String, modifier: Modifier = Modifier) {
    // The caller's modifier comes first in the chain, so it acts outside the box. The background
    // comes before padding, so the tint also fills the 12dp around the text.
    Text(
        text = text,
        modifier = modifier
            .fillMaxWidth()
            .background(AgloTheme.colors.surfaceVariant, RoundedCornerShape(4.dp))
            .padding(12.dp),
        style = AgloTheme.typography.caption,
        color = AgloTheme.colors.textSecondary,
    )
}
