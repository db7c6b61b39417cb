package logging

import android.webkit.ConsoleMessage

/** A web page's console lines, in the app's log. */
class ConsoleLogger {
    fun log(message: ConsoleMessage) = Logger.info("console ${message.messageLevel()}: ${message.message()} (${message.sourceId()}:${message.lineNumber()})")
}
