/*
 * Validates phone-number strings against a regex built from prefix lists that flags select.
 */
package app.phone

import java.util.regex.Pattern

/**
 * After the prefix, allows any run of hyphens, ')' or spaces, then 3–4 digits and 4 digits; for
 * example "010-1234-5678" matches when mobile is true.
 */
fun String.isValidPhoneNumber(mobile: Boolean, landline: Boolean): Boolean =
    "^\\s*(${
        kotlin.run {
            StringBuilder().run {
                if (landline) this.append("02|031|032|033|041|042|043|044|051|052|053|054|055|061|062|063|064|067")
                if (mobile && landline) this.append("|")
                if (mobile) this.append("010|011|012|013|014|015|016|017|018|019")
                this
            }
        }
    })(-|\\)|\\s)*(\\d{3,4})(-|\\s)*(\\d{4})\\s*$".run {
        Pattern.compile(this).matcher(this@isValidPhoneNumber).matches()
    }
