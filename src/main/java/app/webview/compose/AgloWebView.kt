/*
 * Hosts a caller-supplied WebView inside the app scaffold. The factory creates it once, and the
 * view reloads only when the requested URL differs from the one it currently holds. The factory
 * also wraps the caller's load listener so that page starts reach onUrlChanged too.
 */
package app.webview.compose

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.designsystem.AgloAppBarBackButton
import app.designsystem.AgloScaffold
import app.webview.view.ScreenWebView
import com.meltatec.arch.presentation.listener.OnWebViewLoadListener

/**
 * The page's title over [webView], which loads [url] when it is (re)attached and whenever [url]
 * changes from what it shows; each page start also goes to [onUrlChanged].
 */
@Composable
fun AgloWebView(
    url: String,
    webView: () -> ScreenWebView,
    onWebViewLoadListener: () -> OnWebViewLoadListener,
    title: String,
    modifier: Modifier = Modifier,
    onUrlChanged: ((String) -> Unit)? = null,
) {
    AgloScaffold(modifier = modifier, title = title, navigationIcon = { AgloAppBarBackButton() }) {
        // factory runs once per attachment, and update runs on each recomposition that passes a
        // new url.
        AndroidView(
            factory = {
                webView().apply {
                    val listener = onWebViewLoadListener()
                    // Delegation forwards every other callback unchanged. Only onPageStarted is
                    // overridden, and it calls the original listener before onUrlChanged.
                    loadListener = object : OnWebViewLoadListener by listener {
                        override fun onPageStarted(url: String) {
                            listener.onPageStarted(url)
                            onUrlChanged?.invoke(url)
                        }
                    }
                    loadUrl(url)
                }
            },
            modifier = Modifier.fillMaxSize(),
            update = { if (it.url != url) it.loadUrl(url) },
        )
    }
}
