/*
 * Read-only view of a parsed deep link and its matched type.
 */
package app.deeplink2

import android.net.Uri

interface DeepLinkInfo {
    val uri: Uri
    val parameters: Map<String, Any?>
    val utmParameters: Map<String, Any?>
    val type: DeepLinkType?
}
