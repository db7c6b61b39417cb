package app.sign

import account.SignChannel
import analytics.AnalyticsEvent
import analytics.AnalyticsParam
import attendance.AttendanceRepository
import event.NavigationBack
import event.UiEvent
import screen.ScreenContext
import usecase.UpdateSignUseCase

class CompleteSignInUseCase(
    private val onUpdateSignUseCase: UpdateSignUseCase,
    private val attendanceRepository: AttendanceRepository,
    private val screenContext: ScreenContext,
) {
    suspend operator fun invoke(
        channel: SignChannel,
    ) {
        // Everything below depends on the refreshed user; if this throws, nothing is logged or
        // emitted.
        val user = onUpdateSignUseCase.invoke()
        screenContext.tracker.setUser(
            user = user
        )
        screenContext.tracker.logEvent(
            event = AnalyticsEvent.COMPLETE_SIGN_IN,
            logging = mapOf(
                AnalyticsParam.ACCOUNT_TYPE to channel.name
            )
        )
        screenContext.tracker.dispatchEvent(
            name = "airbridge.user.signin",
            32,
            logging = mapOf(
                "airbridge.action" to channel.name,
                "airbridge.label" to user.age?.toString(),
            )
        )
        // sync suspends, so the success message and back navigation wait for it; a failure there
        // skips both.
        attendanceRepository.sync()
        screenContext.emit(
            UiEvent.Message(
                message = "로그인 성공"
            )
        )
        // Emitted after the message, so the message is sent before leaving the screen.
        screenContext.emit(
            NavigationBack(emptyMap())
        )
    }
}
