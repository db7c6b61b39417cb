/*
 * Helpers that build a URI from a link type and test whether a URI fits a type by authority and
 * path segments, ignoring scheme and query.
 */
package app.deeplink2

import android.net.Uri
import java.io.File

/**
 * Only authority and path are set, one appendPath call per '/'-separated piece; no scheme is
 * added.
 */
internal fun DeepLinkType.toUri(): Uri = Uri.Builder().authority(authority).apply {
    path.split('/').forEach { appendPath(it) }
}.build()

internal fun Uri.matchesType(type: DeepLinkType): Boolean {
    val typeUri = type.uri

    if (typeUri.authority != authority ||
        typeUri.pathSegments.size != pathSegments.size) {
        return false
    }

    if (typeUri.pathSegments.isEmpty() &&
        pathSegments.isEmpty()
    ) {
        return true
    }

    return pathSegments.indices.all { index ->
        val typePathSegment = typeUri.pathSegments[index]
        val pathSegment = pathSegments[index]

        // A type segment containing File.pathSeparator (':' on Android) matches any value, so a
        // type path user/:id matches user/42.
        typePathSegment.contains(File.pathSeparator) || typePathSegment == pathSegment
    }
}
