package com.meltatec.aglo.launch

import androidx.compose.ui.platform.AndroidUiDispatcher
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.util.ReflectionHelpers
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * Not a test: Robolectric calls it before each test (META-INF/services). Compose keeps one
 * AndroidUiDispatcher.Main for the whole run, and it posts its work only while its flags say that
 * nothing is posted yet. Robolectric empties the main looper and the Choreographer between tests, so
 * work posted as one test ends was dropped with the flags still set, and no later Compose test would
 * ever get idle (robolectric#7055). Clearing the flags lets the next dispatch post that work again.
 */
class ComposeDispatcherReset : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        val main = ReflectionHelpers.getStaticField<Lazy<CoroutineContext>>(AndroidUiDispatcher::class.java, "Main\$delegate")
        if (!main.isInitialized()) return
        val dispatcher = main.value[ContinuationInterceptor] as AndroidUiDispatcher
        ReflectionHelpers.setField(dispatcher, "scheduledTrampolineDispatch", false)
        ReflectionHelpers.setField(dispatcher, "scheduledFrameDispatch", false)
    }
}
