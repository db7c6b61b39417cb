/*
 * Flattens a URI's query into a map with upper-cased keys, joining repeated values with commas and
 * unpacking nested referrer and URL queries.
 */
package app.deeplink2

import android.net.Uri

internal fun extractParameters(uri: Uri): Map<String, Any?> = parseQueryParameters(uri)

private fun parseQueryParameters(uri: Uri): Map<String, Any?> = buildMap {
    uri.queryParameterNames.forEach { rawKey ->
        val values = uri.getQueryParameters(rawKey)
        // Upper-casing makes names that differ only in case collide, and the later one overwrites
        // the earlier.
        val key = rawKey.uppercase()

        when (key) {
            "AIRBRIDGE_REFERRER" -> values?.forEach {
                // Each value is read as a query string; when there are several values, only the
                // last map is kept.
                this[key] = parseReferrerParameters(Uri.parse("?$it"))
            }
            "URL" -> {
                this[key] = values.joinToString(separator = ",")
                values.forEach {
                    // Query parameters of a hierarchical URL value are merged into the top level
                    // and can overwrite keys already set.
                    it?.let { Uri.parse(it) }?.takeIf { it.isHierarchical }?.let { this.putAll(parseReferrerParameters(it)) }
                }
            }
            else -> {
                // For example, ?a=1&a=2 gives A = '1,2'.
                this[key] = values.joinToString(separator = ",")
            }
        }
    }
}

private fun parseReferrerParameters(uri: Uri): Map<String, String> =
    uri.queryParameterNames.associate { key ->
        val values = uri.getQueryParameters(key)
        key.uppercase() to values.joinToString(separator = ",")
    }
