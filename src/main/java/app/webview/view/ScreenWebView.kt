/*
 * A WebView subclass that sets its settings and clients when constructed and turns WebViewClient
 * callbacks into OnWebViewLoadListener calls. Main-frame failures are mapped to a small set of
 * Error values, and subresource failures are dropped. Touch events go to a swipe detector, and its
 * return value decides whether the WebView consumes them.
 */
package app.webview.view

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentActivity
import com.meltatec.arch.presentation.listener.OnWebViewLoadListener
import com.meltatec.arch.presentation.listener.OnWebViewLoadListener.Error
import com.meltatec.feature.webview.view.FullscreenChromeClient
import com.meltatec.feature.webview.view.TouchSwipeDetector
import logging.ConsoleLogger

/**
 * The web view of the WEB screen: JavaScript on, FullscreenChromeClient (the page's alerts and
 * confirms, HTML5 full screen, console lines) and the swipe detector installed, and the main
 * frame's loads reported to [loadListener].
 */
@SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility", "ViewConstructor")
class ScreenWebView(activity: FragmentActivity) : WebView(activity) {
    /**
     * Read on each callback, so it can be set or replaced after construction. While it is null,
     * callbacks do nothing.
     */
    var loadListener: OnWebViewLoadListener? = null
    private val swipeDetector = TouchSwipeDetector()

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webChromeClient = FullscreenChromeClient(activity, ConsoleLogger())
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                loadListener?.onPageStarted(url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                loadListener?.onPageFinished(url, view.title)
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Errors for images, scripts and frames are ignored, so one broken resource does
                // not mark the whole page as failed.
                if (!request.isForMainFrame) return
                loadListener?.onError(
                    when (error.errorCode) {
                        ERROR_HOST_LOOKUP, ERROR_CONNECT, ERROR_TIMEOUT -> Error.ErrorNetwork
                        ERROR_AUTHENTICATION, ERROR_FAILED_SSL_HANDSHAKE -> Error.ErrorAuth
                        ERROR_UNSUPPORTED_SCHEME -> Error.ErrorNotSupport
                        else -> Error.ErrorUnKnown
                    },
                )
            }

            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, response: WebResourceResponse) {
                // For example, 404 and 500 both become ErrorNotSupport. Only 401, 402 and 403
                // count as ErrorAuth.
                if (request.isForMainFrame) loadListener?.onError(if (response.statusCode in 401..403) Error.ErrorAuth else Error.ErrorNotSupport)
            }
        }
        // When the detector returns true, the WebView does not handle that touch itself, including
        // scrolling.
        setOnTouchListener { _, event -> swipeDetector.onTouch(event) }
    }
}
