/*
 * Contract for deep link handlers: handle a URI with its parsed parameters, returning whether it
 * was handled, and build an optional Intent for a link.
 */
package app.deeplink2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

interface DeepLinkHandler {
    fun handle(context: AppCompatActivity, uri: Uri, parameters: Map<String, Any?>): Boolean

    fun createIntent(
        activity: Activity,
        deepLink: DeepLinkInfo,
        flags: Bundle?,
        shouldNotInterrupt: Boolean,
        isSilent: Boolean,
    ): Intent?
}
