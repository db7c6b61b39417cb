// Stand-in for Facebook's app links: the served SDK asks Facebook's servers, for an app registered
// with Facebook, which ad led to the install; neither can be had here, so it answers that none did.
package com.facebook.applinks

import android.content.Context
import android.net.Uri

class AppLinkData private constructor(val targetUri: Uri?) {
    fun interface CompletionHandler {
        fun onDeferredAppLinkDataFetched(appLinkData: AppLinkData?)
    }

    companion object {
        @JvmStatic
        fun fetchDeferredAppLinkData(context: Context, completionHandler: CompletionHandler) =
            completionHandler.onDeferredAppLinkDataFetched(null)
    }
}
