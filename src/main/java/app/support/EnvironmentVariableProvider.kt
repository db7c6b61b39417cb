package app.support

/** Values of the device and the build that requests carry. */
interface EnvironmentVariableProvider {
    /** The OS version name, e.g. "15". */
    fun osVersion(): String

    /** The address of the app's server, ending in a slash; its web pages live under it too. */
    val baseUrl: String

    /** The key under which the sign-in services know the app. */
    fun sdkKey(): String

    /** The device's model name. */
    fun deviceName(): String

    /** The app's version name, e.g. "1.25.0". */
    fun appVersion(): String

    /** The app's name, as the sender that a consent notice names. */
    fun getValue(): String
}
