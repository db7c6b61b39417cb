/*
 * Finishes a sign-in. It reloads the user through the update use case and registers that user with
 * the tracker. It logs the completion event and a second sign-in event, both tagged with the
 * channel name. It then refreshes attendance and emits a success message followed by back
 * navigation.
 */
package app.sign

import app.channel.SignChannel
import analytics.AnalyticsEvent
import analytics.AnalyticsParam
import app.base.ScreenContext
import event.NavigationBack
import event.UiEvent
import repository.AttendanceRepository
import usecase.UpdateSignUseCase
import javax.inject.Inject

class CompleteSignInUseCase @Inject constructor(
    private val onUpdateSignUseCase: UpdateSignUseCase,
    private val attendanceRepository: AttendanceRepository,
    private val screenContext: ScreenContext,
) {
    suspend operator fun invoke(
        channel: SignChannel,
    ) {
        // The returned user feeds setUser and the age label below, so it must load before any
        // tracking call.
        val user = onUpdateSignUseCase()
        screenContext.tracker.setUser(
            appUserEntity = user
        )
        screenContext.tracker.logEvent(
            event = AnalyticsEvent.COMPLETE_SIGN_IN,
            analyticsParams = mapOf(
                AnalyticsParam.ACCOUNT_TYPE.key to channel.name
            )
        )
        // The age label is null when user.age is null; the channel name is passed with its case
        // unchanged.
        screenContext.tracker.dispatchEvent(
            event = "airbridge.user.signin",
            32,
            analyticsParams = mapOf(
                "airbridge.action" to channel.name,
                "airbridge.label" to user.age?.toString(),
            )
        )
        // refreshAttendance suspends, so the success message and back navigation wait for it; a failure there
        // skips both.
        attendanceRepository.refreshAttendance()
        screenContext.emit(
            UiEvent.Message(
                message = "로그인 성공"
            )
        )
        screenContext.emit(
            NavigationBack(emptyMap())
        )
    }
}
