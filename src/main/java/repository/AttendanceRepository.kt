package repository

import com.meltatec.feature.aglo.domain.dto.AttendanceApplyResult

/** The member's attendance check. */
interface AttendanceRepository {
    /** Checks attendance for today; it is no longer offered afterwards. */
    suspend fun applyAttendance(): AttendanceApplyResult

    /** Whether to offer the check, as the last refresh found. */
    suspend fun isAvailableAttendance(): Boolean

    suspend fun refreshAttendance()
}
