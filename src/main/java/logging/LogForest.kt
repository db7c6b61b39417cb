package logging

import timber.log.Timber

/** Errors that the app reports, through Timber's planted trees. */
object LogForest {
    fun e(throwable: Throwable) = Timber.e(throwable)
}
