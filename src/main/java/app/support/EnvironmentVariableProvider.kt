package app.support

/** Values of the device and the build that requests carry. */
interface EnvironmentVariableProvider {
    /** The OS version name, e.g. "15". */
    fun osVersion(): String
}
