/*
 * Keeps a nullable selected birth date and a loading flag in state flows, starting at null and
 * false.
 */
package feature.auth.sign

import app.base.BaseViewModel
import app.base.ScreenContext
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class BirthDateViewModel(
    screenContext: ScreenContext
) : BaseViewModel(screenContext) {

    private val _selectedDate = MutableStateFlow<Date?>(null)

    private val _loading = MutableStateFlow(false)
    private val loadingState: StateFlow<Boolean> = _loading.asStateFlow()

    companion object {
        // Computed once when the class is loaded, so it stays fixed even across a year change.
        private val currentYear: Int = Calendar.getInstance().get(Calendar.YEAR)
    }
}
