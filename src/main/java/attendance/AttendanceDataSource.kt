/*
 * Caches whether attendance can be applied as a stored boolean flag: refreshAttendance sets it
 * from the API, isAvailableAttendance reads it, and applyAttendance clears it before calling the
 * API.
 */
package attendance

import com.meltatec.feature.aglo.data.api.AttendanceAPI
import com.meltatec.feature.aglo.domain.dto.AttendanceApplyResult
import kotlinx.coroutines.flow.firstOrNull
import app.network.ApiClient
import prefs.PreferenceProvider
import repository.AttendanceRepository

class AttendanceDataSource(private val preferenceProvider: PreferenceProvider, apiProvider: ApiClient) : ApiClient by apiProvider, AttendanceRepository {

    private val attendanceApi = apiProvider.createService(AttendanceAPI::class.java)
    override suspend fun applyAttendance(): AttendanceApplyResult {
        // The flag is cleared before the request, so it stays false even if the call fails, until
        // a later refresh sets it again.
        preferenceProvider.edit { it.putBoolean(KEY_ATTENDANCE_AVAILABLE, false) }
        return attendanceApi.applyAttendance()
    }

    override suspend fun isAvailableAttendance(): Boolean {
        // If the flow emits nothing, the result is false.
        return preferenceProvider.getBoolean(KEY_ATTENDANCE_AVAILABLE).firstOrNull() ?: false
    }

    override suspend fun refreshAttendance() {
        val response = attendanceApi.getAttendance()
        preferenceProvider.edit { it.putBoolean(KEY_ATTENDANCE_AVAILABLE, response.canApply) }
    }

    companion object {
        private const val KEY_ATTENDANCE_AVAILABLE = "KEY_ATTENDANCE_AVAILABLE"
    }
}
