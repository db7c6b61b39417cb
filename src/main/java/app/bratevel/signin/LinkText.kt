/*
 * Wraps Text with a fixed colour, caption style and underline; only the text and the caller's
 * modifier vary, and no click handling is added here.
 */
package app.bratevel.signin

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextDecoration
import app.theme2.AgloTheme

/** Underlined secondary text that its [modifier] makes clickable. */
@Composable
fun LinkText(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = AgloTheme.colors.textSecondary,
        style = AgloTheme.typography.caption,
        textDecoration = TextDecoration.Underline,
    )
}
