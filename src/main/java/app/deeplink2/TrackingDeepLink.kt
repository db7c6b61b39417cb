/*
 * Collects query parameters from a link and, when given, its raw form, then derives UTM values
 * from them to report as tracking attributes. Both maps are computed once at construction, and
 * toAttributes and toPathAttributes only read them.
 */
package app.deeplink2

import android.net.Uri

class TrackingDeepLink internal constructor(
    private val uri: Uri,
    private val rawUri: Uri? = null,
) {
    /**
     * On a shared key the value from uri wins over the one from rawUri, because the right-hand map
     * of + overrides the left.
     */
    private val parameters: Map<String, Any?> = rawUri?.let { extractParameters(it) + extractParameters(uri) } ?: extractParameters(uri)
    /**
     * Each UTM key falls back to its alias, so a link carrying only CHANNEL=x yields UTM_SOURCE=x;
     * a key with no value found is left out of the map.
     */
    private val utmParameters: Map<String, Any?> = buildMap {
        parameters.findParameter("UTM_SOURCE", "CHANNEL")?.let { this["UTM_SOURCE"] = it }
        parameters.findParameter("UTM_CONTENT", "CONTENT")?.let { this["UTM_CONTENT"] = it }
        parameters.findParameter("UTM_MEDIUM", "MEDIUM")?.let { this["UTM_MEDIUM"] = it }
        parameters.findParameter("UTM_CAMPAIGN", "CAMPAIGN")?.let { this["UTM_CAMPAIGN"] = it }
        parameters.findParameter("UTM_TERM", "TERM")?.let { this["UTM_TERM"] = it }
    }

    /**
     * True when any name in keys appears in either map.
     */
    val containsTrackingKey: Boolean
        get() = keys.any { it in utmParameters || it in parameters }

    // Looks the keys up in order, then inside the nested referrer parameters.
    private fun Map<String, Any?>.findParameter(vararg keys: String): Any? =
        keys.firstNotNullOfOrNull { this[it] } ?: (this["AIRBRIDGE_REFERRER"] as? Map<*, *>)?.let { referrer ->
            keys.firstNotNullOfOrNull { referrer[it] }
        }

    fun toAttributes(): Map<String, Any?> = buildMap {
        this["RAW_LINK"] = rawUri?.toString() ?: uri.toString()
        // The link with its query replaced by an empty one; the parameters themselves go under
        // PARAMETERS.
        this["PATH"] = uri.buildUpon().query("").build().toString()
        this["PARAMETERS"] = parameters
        putAll(utmParameters)
    }

    fun toPathAttributes(): Map<String, Any?> = buildMap {
        this["PATH"] = uri.buildUpon().query("").build().toString()
        putAll(utmParameters)
    }

    companion object {
        /**
         * A new set is built on every access.
         */
        val keys: Set<String>
            get() = setOf(
                "AIRBRIDGE_REFERRER",
                "UTM_SOURCE",
                "UTM_CONTENT",
                "UTM_MEDIUM",
                "UTM_CAMPAIGN",
                "UTM_TERM",
            )
    }
}
