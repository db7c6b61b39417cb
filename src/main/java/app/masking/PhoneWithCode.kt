/*
 * Holds a phone string together with a public code string.
 */
package app.masking

class PhoneWithCode(val phone: String, val publicCode: String)
