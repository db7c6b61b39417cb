package app.session

/** Whether the device has a network now. */
interface NetworkStatusProvider {
    fun isConnected(): Boolean
}
