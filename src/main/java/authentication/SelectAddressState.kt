package authentication

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The address step of revealing the full id: one of [addresses] is the order's; [onConfirm] checks the pick. */
class SelectAddressState(addresses: List<String>, private val onConfirm: (String) -> Unit) {
    val addresses: StateFlow<List<String>> = MutableStateFlow(addresses)

    private val selectedMutable = MutableStateFlow<String?>(null)
    val selectedAddress = selectedMutable.asStateFlow()

    fun onSelectAddress(address: String) {
        selectedMutable.value = address
    }

    fun onNext() {
        selectedMutable.value?.let(onConfirm)
    }
}
