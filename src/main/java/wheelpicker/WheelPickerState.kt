package wheelpicker

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** The item in a WheelPicker's selection; null until the wheel has reported one. */
class WheelPickerState {
    var selectedItem by mutableStateOf<String?>(null)
        private set

    fun select(item: String) {
        selectedItem = item
    }
}
