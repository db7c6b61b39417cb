/*
 * Shows a web page's fullscreen custom view, such as HTML5 video, in a black overlay added to the
 * activity's decor view, hides the status bar while it is up, and restores the saved orientation
 * when it is hidden. onShowCustomView and onHideCustomView share customView, customViewCallback,
 * fullscreenContainer and savedOrientation, so a hide does work only after a show has set
 * customView. JavaScript alert and confirm calls are answered by dialogs launched in the
 * activity's lifecycleScope, and console messages are passed to the logger. The activity is held
 * through a WeakReference, so this client does not keep it from being collected.
 */
package com.meltatec.feature.webview.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.attr.AlertText
import app.attr.Dimens
import app.attr.Drawables
import dialog.DialogBuilder
import kotlinx.coroutines.launch
import logging.ConsoleLogger
import util.toPx
import java.lang.ref.WeakReference

internal open class FullscreenChromeClient(
    activity: FragmentActivity,
    private val logger: ConsoleLogger,
) : WebChromeClient() {

    companion object {
        /**
         * One params instance fills the parent and is shared by both addView calls in
         * onShowCustomView.
         */
        private val FULL_SCREEN_PARAMS = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        )
    }

    private val activityRef = WeakReference(activity)

    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null
    private var fullscreenContainer: FullscreenFrameLayout? = null
    private var savedOrientation = 0

    /**
     * Null once the activity is collected or finishing. The show and dialog paths use this, while
     * hide, close and setFullscreen read the raw reference, so cleanup still runs during
     * finishing.
     */
    private val aliveActivity: FragmentActivity?
        get() = activityRef.get()?.takeUnless(FragmentActivity::isFinishing)

    override fun onCloseWindow(window: WebView?) {
        super.onCloseWindow(window)
        // A page calling window.close() finishes the hosting activity.
        activityRef.get()?.finish()
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        logger.log(consoleMessage)
        return super.onConsoleMessage(consoleMessage)
    }

    override fun onHideCustomView() {
        val activity = activityRef.get() ?: return
        // Without a matching show there is nothing to undo. This also stops a second hide from
        // calling the callback again and resetting the orientation.
        if (customView == null) return

        // Runs before customView is cleared, because setFullscreen(false) resets the system UI
        // flags on customView.
        setFullscreen(false)
        val decorView = activity.window.decorView as? FrameLayout
        decorView?.removeView(fullscreenContainer)
        fullscreenContainer = null
        customView = null
        customViewCallback?.onCustomViewHidden()
        activity.requestedOrientation = savedOrientation
    }

    override fun onJsAlert(webView: WebView?, url: String?, message: String?, jsResult: JsResult?): Boolean {
        // Returning false leaves the alert to the WebView's default handling. Returning true means
        // this client will resolve jsResult from the dialog.
        val activity = aliveActivity ?: return false
        activity.lifecycleScope.launch {
            val ok = DialogBuilder.from(activity)
                .setMessage(message.orEmpty())
                .setPositiveButton(AlertText.ok)
                .setCancelable(false)
                .show()
            // The result is confirmed only when show() yields true. Because the dialog is not
            // cancelable, the OK button is its only way out.
            if (ok) jsResult?.confirm()
        }
        return true
    }

    override fun onJsConfirm(webView: WebView?, url: String?, message: String?, jsResult: JsResult?): Boolean {
        val activity = aliveActivity ?: return false
        activity.lifecycleScope.launch {
            val ok = DialogBuilder.from(activity)
                .setMessage(message.orEmpty())
                .setPositiveButton(AlertText.ok)
                .setNegativeButton(AlertText.cancel)
                .setCancelable(false)
                .show()
            // Unlike the alert, a false result cancels, so the page sees the confirm as declined.
            if (ok) jsResult?.confirm() else jsResult?.cancel()
        }
        return true
    }

    override fun onShowCustomView(view: View, callback: CustomViewCallback) {
        val activity = aliveActivity ?: return
        // A second request while a view is shown is refused at once through its own callback. The
        // current view and saved state are left untouched.
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }

        // Saved before anything changes, so the hide path can undo rotations made with the
        // overlay's button.
        savedOrientation = activity.requestedOrientation
        val decorView = activity.window.decorView as? FrameLayout

        // If the decor view is not a FrameLayout, the container is still created and tracked but
        // never attached.
        fullscreenContainer = FullscreenFrameLayout(activity).apply {
            addView(view, FULL_SCREEN_PARAMS)
        }.also {
            decorView?.addView(it, FULL_SCREEN_PARAMS)
        }
        customView = view

        setFullscreen(true)
        customViewCallback = callback
        super.onShowCustomView(view, callback)
    }

    @Suppress("DEPRECATION")
    override fun onShowCustomView(view: View, requestedOrientation: Int, callback: CustomViewCallback) {
        // The deprecated overload ignores requestedOrientation and takes the same path.
        onShowCustomView(view, callback)
    }

    private fun setFullscreen(enable: Boolean) {
        val window = activityRef.get()?.window ?: return
        val attrs = window.attributes
        if (enable) {
            // Only the FLAG_FULLSCREEN bit is set or cleared, and other flags are kept. The
            // attributes must be assigned back to the window to take effect.
            attrs.flags = attrs.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
        } else {
            attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
            customView?.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }
        window.attributes = attrs
    }

    // Black container for the custom view, with a button that toggles the screen orientation.
    private class FullscreenFrameLayout(activity: Activity) : FrameLayout(activity) {
        init {
            setBackgroundColor(ContextCompat.getColor(activity, android.R.color.black))
            addView(
                Button(activity).apply {
                    // The top margin is doubled, 32 units before conversion against 16 on the
                    // other sides.
                    val margin = 16.toPx()
                    val size = activity.resources.getDimensionPixelSize(Dimens.fullscreenButtonSize)
                    layoutParams = LayoutParams(
                        size,
                        size,
                    ).apply {
                        setMargins(margin, margin * 2, margin, margin)
                        gravity = Gravity.TOP or Gravity.START
                    }
                    background = ContextCompat.getDrawable(activity, Drawables.rotateButton)
                    setOnClickListener {
                        // Starting from any non-landscape orientation, a tap requests landscape
                        // and hides the button. From landscape, it shows the button and requests
                        // portrait.
                        activity.requestedOrientation =
                            if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                                visibility = View.VISIBLE
                                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            } else {
                                visibility = View.GONE
                                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                            }
                    }
                },
            )
        }

        // Consumes every touch so it does not reach the views underneath.
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(evt: MotionEvent): Boolean = true
    }
}
