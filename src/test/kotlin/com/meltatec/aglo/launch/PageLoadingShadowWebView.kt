/*
 * Gives WebView page loading under Robolectric. loadUrl first keeps the base shadow's bookkeeping,
 * then fetches the URL on a background thread. It replays the client callbacks on the main looper,
 * so they run only when a test idles that looper. The title found in the fetched body is kept in
 * pageTitle, which getTitle returns.
 */
package com.meltatec.aglo.launch

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView
import kotlin.concurrent.thread

/**
 * Stand-in for the web engine that Robolectric's WebView lacks: a loaded URL is fetched over HTTP,
 * and the view's client hears the page start, then a failure or HTTP error, then the end; the title
 * is the page's <title>. Nothing is drawn.
 */
@Implements(WebView::class)
class PageLoadingShadowWebView : ShadowWebView() {
    @RealObject
    private lateinit var realWebView: WebView
    private var pageTitle: String? = null

    @Implementation
    override fun loadUrl(url: String) {
        super.loadUrl(url)
        // Without a client set before loadUrl, no fetch happens and the title keeps its earlier
        // value.
        val client = webViewClient ?: return
        val request = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        thread {
            // Any exception, from a malformed URL to a refused connection, becomes a failure
            // reported as ERROR_CONNECT. Any HTTP status, 4xx and 5xx included, counts as a
            // success of the call.
            val page = runCatching { OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.code to it.body?.string().orEmpty() } }
            Handler(Looper.getMainLooper()).post {
                client.onPageStarted(realWebView, url, null)
                page.onSuccess { (code, body) ->
                    pageTitle = Regex("<title>(.*?)</title>").find(body)?.groupValues?.get(1)
                    // An error status gets the HTTP-error callback, while its title is still read
                    // from the error body. onPageFinished follows in both branches.
                    if (code >= 400) client.onReceivedHttpError(realWebView, request, WebResourceResponse("text/html", "utf-8", code, "error", emptyMap(), null))
                }.onFailure { failure ->
                    client.onReceivedError(realWebView, request, object : WebResourceError() {
                        override fun getErrorCode() = WebViewClient.ERROR_CONNECT
                        override fun getDescription() = failure.message.orEmpty()
                    })
                }
                client.onPageFinished(realWebView, url)
            }
        }
    }

    @Implementation
    override fun getTitle(): String? = pageTitle
}
