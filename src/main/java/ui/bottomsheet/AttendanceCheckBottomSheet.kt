/*
 * When the sheet is created it applies today's attendance once through the repository. On success
 * it toasts any message and stores the result's info in Compose state, which Content renders. On
 * failure it toasts the reason and dismisses. Until info arrives the sheet draws nothing.
 */
package ui.bottomsheet

import android.os.Bundle
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import attendance2.AttendanceCheck
import com.meltatec.feature.aglo.domain.dto.AttendanceApplyResult
import com.meltatec.util.exception.ResponseKnownException
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import repository.AttendanceRepository

/**
 * The attendance check (ATTENDANCE_CHECK): checks today's attendance, toasts the server's message
 * and shows the event's rewards; a refused check toasts why and closes.
 */
@AndroidEntryPoint(ComposeBottomSheetDialog::class)
class AttendanceCheckBottomSheet : Hilt_AttendanceCheckBottomSheet() {
    @Inject lateinit var attendanceRepository: AttendanceRepository

    /**
     * Compose state, so setting it from the coroutine recomposes Content; while it is null the
     * sheet stays empty.
     */
    private var info by mutableStateOf<AttendanceApplyResult.Info?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Launched in the fragment's lifecycleScope, so the request ends with the sheet.
        // runCatching turns a thrown error into onFailure, whose toast prefers a
        // ResponseKnownException's detail message over the plain message.
        lifecycleScope.launch {
            runCatching { attendanceRepository.applyAttendance() }
                .onSuccess { result ->
                    result.message?.let { Toast.makeText(requireContext(), it, Toast.LENGTH_SHORT).show() }
                    info = result.info
                }
                .onFailure { error ->
                    Toast.makeText(requireContext(), (error as? ResponseKnownException)?.detail?.message ?: error.message, Toast.LENGTH_SHORT).show()
                    // Closes the sheet, since no info will arrive to show.
                    dismiss()
                }
        }
    }

    @Composable
    override fun Content() {
        // AttendanceCheck's onDismiss closes the sheet.
        info?.let { AttendanceCheck(attendanceInfo = it, onDismiss = ::dismiss) }
    }
}
