package app.attr

import app.R

/** The web view's string ids. */
object WebViewStrings {
    val refresh = R.string.webview_refresh
}

/** The network error view's string ids. */
object Strings {
    val networkErrorTitle = R.string.network_error_title
    val networkErrorDescription = R.string.network_error_description
    val unknownErrorDescription = R.string.unknown_error_description
    val unsupportedErrorDescription = R.string.unsupported_error_description
}

/** The labels of the web page's alert and confirm dialogs. */
object AlertText {
    val ok = R.string.dialog_confirm
    val cancel = R.string.dialog_cancel
}

/** Dimension ids of the web view's full screen. */
object Dimens {
    val fullscreenButtonSize = R.dimen.fullscreen_button_size
}
