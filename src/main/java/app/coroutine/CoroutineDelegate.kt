package app.coroutine

import kotlin.coroutines.CoroutineContext

/** The contexts that data sources and use cases run their work in. */
interface CoroutineDelegate {
    /** For network and database work. */
    fun ioContext(): CoroutineContext

    /** For work off the main thread, such as a screen's effect that runs on after it. */
    fun backgroundContext(): CoroutineContext

    /** For work on the main thread. */
    fun mainContext(): CoroutineContext

    /** For work of the whole app that no screen waits for. */
    val coroutineContext: CoroutineContext
}
