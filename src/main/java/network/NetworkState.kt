package network

import app.session.NetworkStatusProvider

/** The device's connectivity for code that has no injection (interceptors); set once at start. */
object NetworkState {
    private var provider: NetworkStatusProvider? = null

    fun init(statusProvider: NetworkStatusProvider) {
        provider = statusProvider
    }

    /** True only when a provider is set and reports no network. */
    fun isDisconnected(): Boolean = provider?.isConnected() == false
}
