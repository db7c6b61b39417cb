package com.meltatec.aglo.ui.activity.web

import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import app.attr.WebViewViewModel
import app.webview.screen.AgloWebViewScreenRoot
import app.webview.view.ScreenWebView
import com.meltatec.aglo.ui.activity.sign.ComposeBaseActivity
import dagger.hilt.android.AndroidEntryPoint

/** A web page (the WEB action, with `url` absolute or relative to the base URL). */
@AndroidEntryPoint(ComposeBaseActivity::class)
class AgloWebViewActivity : Hilt_AgloWebViewActivity() {
    private val viewModel: WebViewViewModel by viewModels()
    private val webView by lazy { ScreenWebView(this) }

    @Composable
    override fun Content(bundle: Bundle?) {
        AgloWebViewScreenRoot(webView, viewModel)
    }
}
