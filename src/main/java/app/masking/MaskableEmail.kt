/*
 * Holds an email string with a masked flag that defaults to true.
 */
package app.masking

data class MaskableEmail(val value: String, val isMasked: Boolean = true)
