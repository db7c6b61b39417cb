package app.impl

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import app.deeplink.DeepLinkType
import app.deeplink2.DeepLinkHandler
import app.deeplink2.DeepLinkInfo
import auth.TokenRepository
import prefs.PreferenceProvider
import app.deeplink.DeepLinkInfo as AppDeepLinkInfo

/**
 * Opens a link of the app's scheme: its DeepLinkType's intent action, with the parameters that the
 * type reads from the link (a tab, a url) as extras.
 */
class DeepLinkHandlerImpl(
    private val tokenRepository: TokenRepository,
    private val preferences: PreferenceProvider,
) : DeepLinkHandler {
    override fun handle(context: AppCompatActivity, uri: Uri, parameters: Map<String, Any?>): Boolean {
        val intent = createIntent(context, AppDeepLinkInfo(uri), bundleOf(*parameters.toList().toTypedArray()), false, false) ?: return false
        context.startActivity(intent)
        return true
    }

    /** Null for a link of no type, or of the DEFAULT type, which names no action. */
    override fun createIntent(
        activity: Activity,
        deepLink: DeepLinkInfo,
        flags: Bundle?,
        shouldNotInterrupt: Boolean,
        isSilent: Boolean,
    ): Intent? {
        val type = deepLink.type as? DeepLinkType ?: return null
        return Intent(type.scheme.ifEmpty { return null }).setPackage(activity.packageName).apply {
            (deepLink.utmParameters + deepLink.parameters).forEach { (key, value) -> putExtra(key, value?.toString()) }
            flags?.let(::putExtras)
        }
    }
}
