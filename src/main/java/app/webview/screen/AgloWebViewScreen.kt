/*
 * Shows a web page whose state lives in a WebViewViewModel. The root composable collects the
 * model's flows and passes them, with setUrl and onClickRefresh as callbacks, to a stateless
 * screen. That screen stacks the WebView, a spinner and a network-error panel in one Box. It
 * resumes and shows the given ScreenWebView on start, reports its current url on resume, and
 * pauses and hides it on stop. Back presses are first offered to the page's JavaScript, and the
 * activity finishes or the WebView goes back only when the page does not answer false.
 */
package app.webview.screen

import android.app.Activity
import android.content.Context
import android.view.View
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.attr.LoadingState
import app.attr.WebViewStrings
import app.attr.WebViewViewModel
import app.designsystem.blackPrimaryButton
import app.theme2.AgloTheme
import app.util.findActivity
import app.webview.compose.AgloWebView
import app.webview.compose.WebViewNetworkError
import app.webview.view.ScreenWebView
import com.meltatec.arch.presentation.listener.OnWebViewLoadListener
import lifecycle.LifecycleEffect

/**
 * Holds no state of its own: the caller owns the WebView instance and every flag, and AgloWebView
 * gets the same webView and listener objects through lambdas.
 */
@Composable
fun AgloWebViewScreen(
    webView: ScreenWebView,
    isVisible: Boolean,
    url: String,
    title: String,
    loadingState: LoadingState,
    loadError: OnWebViewLoadListener.Error?,
    onWebViewLoadListener: OnWebViewLoadListener,
    setUrl: (String) -> Unit,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    onUrlChanged: ((String) -> Unit)? = null
) {
    val context = LocalContext.current
    // Replaces the system back action for as long as this is composed, so finishing the activity
    // is left entirely to evaluateBackPress.
    BackHandler {
        onBackPressed(context, webView)
    }

    LifecycleEffect { event ->
        onLifecycleEvent(webView, setUrl, event)
    }

    Box(modifier.fillMaxSize()) {
        if (isVisible) {
            AgloWebView(
                url = url,
                webView = { webView },
                onWebViewLoadListener = { onWebViewLoadListener },
                title = title,
                onUrlChanged = onUrlChanged,
            )
        }
        // The spinner appears only for the initial load while visible and error-free; in every
        // other case the error panel or the page alone is shown.
        if (loadingState == LoadingState.INITIALIZING && isVisible && loadError == null) {
            CircularProgressIndicator(
                modifier = Modifier
                    .scale(0.5f)
                    .align(Alignment.Center),
                color = AgloTheme.colors.primary
            )
        }
        // Drawn after the WebView, so it covers the page when a load error arrives while visible;
        // when isVisible is false it is shown even with a null error.
        if (!isVisible || loadError != null) {
            WebViewNetworkError(
                headerStyle = AgloTheme.typography.title,
                contentStyle = AgloTheme.typography.body,
                containerColor = AgloTheme.colors.subText,
                buttonLayout = {
                    blackPrimaryButton(
                        text = stringResource(WebViewStrings.refresh),
                        onClick = onRefresh,
                        modifier = Modifier
                            .padding(top = 42.dp)
                            .fillMaxWidth()
                    )
                },
                error = loadError
            )
        }
    }
}

/**
 * ON_START arrives before ON_RESUME, so the WebView is already visible and resumed when its url is
 * read.
 */
private fun onLifecycleEvent(webView: ScreenWebView, setUrl: (String) -> Unit, event: Lifecycle.Event) {
    when (event) {
        Lifecycle.Event.ON_START -> {
            webView.visibility = View.VISIBLE
            webView.onResume()
        }

        Lifecycle.Event.ON_RESUME -> {
            // Skipped when nothing has loaded yet, so an empty url never overwrites the model's
            // value.
            if (webView.url.isNullOrEmpty().not()) {
                setUrl(webView.url.orEmpty())
            }
        }

        Lifecycle.Event.ON_STOP -> {
            webView.onPause()
            webView.visibility = View.GONE
        }

        else -> {}
    }
}

private fun onBackPressed(context: Context, webView: WebView) {
    val activity: Activity = context.findActivity()
    // The flag passed to the page is true only when history is empty, meaning the default action
    // would close the activity.
    val canGoBack = webView.canGoBack()

    // 뒤로가기 버튼 클릭 이벤트를 html로 전달하고 핸들링(화면이 닫힐 지, 뒤로 이동할 지)
    // - html에서 return 값을 주지 않았을 때, 혹은 그 외 응답 실패 시 액티비티 백 동작
    if (canGoBack) {
        evaluateBackPress(false, activity, webView)
    } else {
        evaluateBackPress(true, activity, webView)
    }
}

@Composable
fun AgloWebViewScreenRoot(
    webView: ScreenWebView,
    viewModel: WebViewViewModel,
    modifier: Modifier = Modifier,
    onUrlChanged: ((String) -> Unit)? = null,
) {
    // Each flow is collected only while the lifecycle is at least STARTED.
    val isVisible by viewModel.isVisible.collectAsStateWithLifecycle()
    val url by viewModel.url.collectAsStateWithLifecycle()
    val title by viewModel.title.collectAsStateWithLifecycle()
    val loadError by viewModel.loadError.collectAsStateWithLifecycle()
    val loadingState by viewModel.loadingState.collectAsStateWithLifecycle()
    val onWebViewLoadListener = viewModel.onWebViewLoadListener

    AgloWebViewScreen(
        webView = webView,
        isVisible = isVisible,
        url = url,
        title = title,
        loadingState = loadingState,
        loadError = loadError,
        onWebViewLoadListener = onWebViewLoadListener,
        setUrl = viewModel::setUrl,
        onRefresh = viewModel::onClickRefresh,
        modifier = modifier,
        onUrlChanged = onUrlChanged
    )
}

private fun evaluateBackPress(close: Boolean, activity: Activity, webView: WebView) {
    // The callback gets the result as JSON text, so a missing handler gives "null", which
    // toBooleanStrictOrNull turns into null and then true. Example: with close=true and no
    // handler, the activity finishes; if the page returns false, nothing happens.
    webView.evaluateJavascript("window?.onBackbuttonPress?.($close)") {  result ->
        when (result.toBooleanStrictOrNull() ?: true) {
            true -> when (close) {
                true -> activity.finish()
                else -> webView.goBack()
            }
            else -> Unit
        }
    }
}
