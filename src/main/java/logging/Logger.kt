package logging

import timber.log.Timber

/** The app's log lines, through Timber's planted trees. */
object Logger {
    fun error(message: String) = Timber.e(message)

    fun info(message: String) = Timber.i(message)
}
