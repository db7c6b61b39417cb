/*
 * Maps each CoroutineDelegate context to a standard Dispatchers instance.
 */
package arch.presentation.ui

import android.app.Application
import app.coroutine.CoroutineDelegate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/** The app's coroutine contexts: Dispatchers.IO for network and database work. */
class CoroutineDelegateImpl(private val app: Application) : CoroutineDelegate {
    override fun ioContext(): CoroutineContext = Dispatchers.IO

    /**
     * Default is sized for CPU-bound work.
     */
    override fun backgroundContext(): CoroutineContext = Dispatchers.Default

    override fun mainContext(): CoroutineContext = Dispatchers.Main

    /**
     * With a SupervisorJob, one failing child does not cancel the scope's other coroutines. It is
     * created once per instance.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.IO
}
