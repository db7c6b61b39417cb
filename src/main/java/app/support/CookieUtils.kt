/*
 * Parses a cookie header string such as "a=1; b=x=y" into a map from name to value.
 */
package app.support

fun String.parseCookies(): Map<String, String> {
    // Pairs split on ";" with one optional space, and each pair splits at its first "=", so
    // "b=x=y" maps b to "x=y".
    return split(Regex(";\\s?"))
        .dropLastWhile { it.isEmpty() }
        .takeIf { it.isNotEmpty() }
        ?.mapNotNull { cookie ->
            // split on 1st instance
            val split = cookie.split(Regex("="), 2)
                .dropLastWhile { it.isEmpty() }

            if (split.size == 2) {
                val cookieName = split[0]
                val cookieValue = split[1]

                cookieName to cookieValue
            } else {
                // A piece with no "=" or an empty value, such as "c=", is dropped; a repeated name
                // keeps its last value, and empty input yields an empty map.
                null
            }
        }
        ?.toMap()
        ?: emptyMap()
}
