/*
 * Displays every character of the input as the mask character while leaving the underlying text
 * unchanged. The masked string has the same length as the original, so the identity offset mapping
 * keeps the cursor and selection aligned.
 */
package app.palette.textfield

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

internal data class PasswordVisualExceptEndTransformation(private val mask: Char = '•') : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val transformed = applyMask(text)
        return TransformedText(transformed, OffsetMapping.Identity)
    }

    /**
     * Ersetzt jedes Zeichen durch das Maskenzeichen; leerer Text bleibt unverändert.
     */
    private fun applyMask(text: AnnotatedString): AnnotatedString {
        // The original is returned for empty input. Otherwise a new plain string is built, for
        // example "abc" becomes "•••", and any styles are lost.
        if (text.text.isEmpty()) return text
        val maskedText = mask.toString().repeat(text.text.length)
        return AnnotatedString(maskedText)
    }
}
