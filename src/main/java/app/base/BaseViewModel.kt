package app.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/** A screen's view model: its events go to the hosting activity through [screenContext], whose work ends with it. */
abstract class BaseViewModel(val screenContext: ScreenContext) : ViewModel() {
    fun dispatch(event: Any) = screenContext.emit(event)

    fun sendEvent(event: Any) = dispatch(event)

    fun emit(event: Any) = dispatch(event)

    fun navigate(event: Any) = dispatch(event)

    /** The scope of the view model's work. */
    fun scope(): CoroutineScope = screenContext

    fun analyticsTracker() = screenContext.tracker

    val tracker get() = screenContext.tracker

    override fun onCleared() {
        screenContext.cancel()
    }
}
