/*
 * Holds the colours and text styles an alert is drawn with. Every value has a default, so
 * PrimaryAlertTheme() gives a white card with black text and grey accents. The class gives itself
 * value semantics by hand: equals, hashCode and toString each cover the same nine properties. Two
 * themes built from equal arguments therefore compare equal and hash alike.
 */
package dialog

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

class PrimaryAlertTheme(
    val titleStyle: TextStyle = TextStyle(fontWeight = FontWeight.Bold),
    val messageStyle: TextStyle = TextStyle(),
    val btnTextStyle: TextStyle = TextStyle(),
    val bgPrimary: Color = Color.White,
    val contentBgBlackPrimary: Color = Color.Black,
    val contentPrimary: Color = Color.Black,
    val contentSecondary: Color = Color.Gray,
    val contentSystem: Color = Color.White,
    val borderPrimary: Color = Color.Gray,
) {
    /**
     * Compares the themes one property at a time and stops at the first difference. A new property
     * must be added here and in hashCode to keep the two consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrimaryAlertTheme) return false

        if (titleStyle != other.titleStyle) return false
        if (messageStyle != other.messageStyle) return false
        if (btnTextStyle != other.btnTextStyle) return false
        if (bgPrimary != other.bgPrimary) return false
        if (contentBgBlackPrimary != other.contentBgBlackPrimary) return false
        if (contentPrimary != other.contentPrimary) return false
        if (contentSecondary != other.contentSecondary) return false
        if (contentSystem != other.contentSystem) return false
        if (borderPrimary != other.borderPrimary) return false

        return true
    }

    /**
     * Combines the hashes in declaration order, multiplying by 31 at each step. Int overflow
     * simply wraps.
     */
    override fun hashCode(): Int {
        var result = titleStyle.hashCode()
        result = 31 * result + messageStyle.hashCode()
        result = 31 * result + btnTextStyle.hashCode()
        result = 31 * result + bgPrimary.hashCode()
        result = 31 * result + contentBgBlackPrimary.hashCode()
        result = 31 * result + contentPrimary.hashCode()
        result = 31 * result + contentSecondary.hashCode()
        result = 31 * result + contentSystem.hashCode()
        result = 31 * result + borderPrimary.hashCode()
        return result
    }

    /**
     * Lists every property in declaration order.
     */
    override fun toString(): String {
        return "PrimaryAlertTheme(titleStyle=$titleStyle, messageStyle=$messageStyle, btnTextStyle=$btnTextStyle, bgPrimary=$bgPrimary, contentBgBlackPrimary=$contentBgBlackPrimary, contentPrimary=$contentPrimary, contentSecondary=$contentSecondary, contentSystem=$contentSystem, borderPrimary=$borderPrimary)"
    }
}
