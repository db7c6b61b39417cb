package app.sign

import account.SignChannel
import analytics.AnalyticsEvent
import analytics.AnalyticsParam
import attendance.AttendanceRepository
import event.NavigationBack
import screen.ScreenContext
import usecase.UpdateSignUseCase
import java.util.Locale

class CompleteSignUpUseCase(
    private val onUpdateSignUseCase: UpdateSignUseCase,
    private val attendanceRepository: AttendanceRepository,
    private val screenContext: ScreenContext,
) {
    suspend operator fun invoke(
        channel: SignChannel,
    ) {
        val user = onUpdateSignUseCase.invoke()
        screenContext.tracker.setUser(
            user = user
        )
        screenContext.tracker.logEvent(
            event = AnalyticsEvent.COMPLETE_SIGN_UP,
            logging = mapOf(
                AnalyticsParam.ACCOUNT_TYPE to channel.name
            )
        )
        screenContext.tracker.dispatchEvent(
            name = "sign_up",
            logging = mapOf(
                "method" to channel.name
                    .lowercase(Locale.ROOT),
            ),
        )
        screenContext.tracker.dispatchEvent(
            name = "airbridge.user.signup",
            32,
            logging = mapOf(
                "airbridge.action" to channel.name,
                "airbridge.label" to user.age?.toString(),
            )
        )
        // Back navigation follows sync; unlike sign-in, no success message is shown.
        attendanceRepository.sync()
        screenContext.emit(
            NavigationBack(emptyMap())
        )
    }
}
