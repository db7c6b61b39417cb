/*
 * Describes a deep link route by URI, scheme, authority, name and path.
 */
package app.deeplink2

import android.net.Uri

interface DeepLinkType {
    val uri: Uri
    val scheme: String
    val authority: String
    val name: String
    val path: String
}
