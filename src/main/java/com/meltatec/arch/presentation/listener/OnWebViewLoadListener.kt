package com.meltatec.arch.presentation.listener

/** What a web view reports of its page loads: the start, the end with the page's title, or an error. */
interface OnWebViewLoadListener {
    fun onPageStarted(url: String)

    fun onPageFinished(url: String, title: String?)

    fun onError(error: Error)

    /** Why a page could not be shown. */
    sealed interface Error {
        /** The server could not be reached. */
        data object ErrorNetwork : Error

        /** The server refused the request (HTTP 401 or 403) or its certificate. */
        data object ErrorAuth : Error

        /** The page can't be shown here (another HTTP error, an unsupported scheme). */
        data object ErrorNotSupport : Error

        data object ErrorUnKnown : Error
    }
}
