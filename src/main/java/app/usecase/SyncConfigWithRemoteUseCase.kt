/*
 * Syncs remote config for the given target on the IO context from CoroutineDelegate, refreshes the
 * token, then runs attendance, member and main-tab refreshes concurrently. The three async
 * children share the withContext scope, so one failure cancels the others and the call throws.
 * Otherwise the sync result is returned unchanged once all three finish.
 */
package app.usecase

import app.coroutine.CoroutineDelegate
import app.user.UserRepository
import auth.TokenRepository
import model.ConfigSyncResult
import repository.AttendanceRepository
import repository.ConfigRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

/**
 * 원격 설정값을 동기화한다.
 * - ConfigRepository.syncConfig() 결과를 받은 뒤 TokenRepository.refresh() 를 호출한다.
 * - 출석·회원 정보·메인 탭을 동시에 불러오고 모두 끝날 때까지 기다린다.
 */
class SyncConfigWithRemoteUseCase(
    private val configRepository: ConfigRepository,
    private val tokenRepository: TokenRepository,
    private val userRepository: UserRepository,
    private val attendanceRepository: AttendanceRepository,
    private val coroutineDelegate: CoroutineDelegate
) {
    /** 원격 설정을 동기화하고 결과를 반환한다. */
    suspend operator fun invoke(syncTarget: String): ConfigSyncResult =
        withContext(coroutineDelegate.ioContext()) {
            val result = configRepository.syncConfig(syncTarget)
            // Runs only after syncConfig has returned, and before any parallel fetch starts.
            tokenRepository.refresh()
            val asyncAttendance = async { attendanceRepository.refreshAttendance() }
            val asyncMemberMe = async { userRepository.fetchMe() }
            val asyncMainTabs = async { configRepository.updateMainTabs() }
            asyncAttendance.await()
            asyncMemberMe.await()
            asyncMainTabs.await()
            // Only the config sync result is returned; the awaited values are discarded.
            result
        }
}
