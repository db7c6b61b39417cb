/*
 * Wraps a deep link URI and resolves its type as the first DeepLinkType entry that passes
 * matchesType. Parameters are derived lazily from that type; only WEBVIEW links copy their url
 * query value under DeepLinkKey.URL's key.
 */
package app.deeplink

import android.net.Uri
import app.deeplink.key.DeepLinkKey
import app.deeplink2.DeepLinkInfo as DeepLinkInfoBase
import app.deeplink2.matchesType

/**
 * 딥링크 정보
 */
class DeepLinkInfo(override val uri: Uri) : DeepLinkInfoBase {
    override val type: DeepLinkType? = DeepLinkType.entries.find { uri.matchesType(it) }
    override val parameters: Map<String, Any> by lazy {
        buildMap {
            if (type == DeepLinkType.WEBVIEW) {
                utmParameters["url"]?.toString()?.let {
                    put(DeepLinkKey.URL.key, it)
                }
            }
        }
    }
    /**
     * Empty when no type matched.
     */
    override val utmParameters: Map<String, Any> by lazy {
        type?.extractParams(uri).orEmpty()
    }

    /**
     * 딥링크 URI 문자열
     */
    override fun toString(): String = uri.toString()
}
