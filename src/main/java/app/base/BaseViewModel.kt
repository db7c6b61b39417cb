package app.base

import androidx.lifecycle.ViewModel

/** A screen's view model: its events go to the hosting activity through [screenContext]. */
abstract class BaseViewModel(val screenContext: ScreenContext) : ViewModel() {
    fun dispatch(event: Any) = screenContext.emit(event)
}
