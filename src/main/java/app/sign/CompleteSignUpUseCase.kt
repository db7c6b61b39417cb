/*
 * Finishes a sign-up. It reloads the user and registers it with the tracker, then reports the
 * sign-up as three events that describe the channel differently. After the attendance refresh it
 * navigates back.
 */
package app.sign

import app.channel.SignChannel
import analytics.AnalyticsEvent
import analytics.AnalyticsParam
import app.base.ScreenContext
import event.NavigationBack
import repository.AttendanceRepository
import usecase.UpdateSignUseCase
import java.util.Locale
import javax.inject.Inject

class CompleteSignUpUseCase @Inject constructor(
    private val onUpdateSignUseCase: UpdateSignUseCase,
    private val attendanceRepository: AttendanceRepository,
    private val screenContext: ScreenContext,
) {
    suspend operator fun invoke(
        channel: SignChannel,
    ) {
        val user = onUpdateSignUseCase()
        screenContext.tracker.setUser(
            appUserEntity = user
        )
        screenContext.tracker.logEvent(
            event = AnalyticsEvent.COMPLETE_SIGN_UP,
            analyticsParams = mapOf(
                AnalyticsParam.ACCOUNT_TYPE.key to channel.name
            )
        )
        // This event uses the channel name lowercased with Locale.ROOT, so a name such as GOOGLE
        // becomes google on any device locale.
        screenContext.tracker.dispatchEvent(
            event = "sign_up",
            analyticsParams = mapOf(
                "method" to channel.name
                    .lowercase(Locale.ROOT),
            ),
        )
        // Unlike the event above, this one keeps the channel name's case; the label is null when
        // the user's age is null.
        screenContext.tracker.dispatchEvent(
            event = "airbridge.user.signup",
            32,
            analyticsParams = mapOf(
                "airbridge.action" to channel.name,
                "airbridge.label" to user.age?.toString(),
            )
        )
        // Back navigation follows the attendance refresh; unlike sign-in, no success message is shown.
        attendanceRepository.refreshAttendance()
        screenContext.emit(
            NavigationBack(emptyMap())
        )
    }
}
