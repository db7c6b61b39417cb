/*
 * Backs a notification-settings screen: it mirrors the user's agreement timestamps into on/off
 * flags and loads the per-activity agreement list into one UI state flow. Click handlers read that
 * state to work out the target value. Turning a setting off first asks for dialog confirmation,
 * while turning one on applies it at once. After any applied change, a message is emitted with
 * today's date. In the code shown, the three flags change only when the user repository emits
 * again, not directly from the click handlers.
 */
package app.alarmcontrol3

import app.alarmcontrol.model.SettingRow
import app.alarm.AlarmAgreementSource
import app.base.BaseViewModel
import app.base.ScreenContext
import dagger.hilt.android.lifecycle.HiltViewModel
import event.NavigationAction
import event.UiEvent
import app.support.EnvironmentVariableProvider
import app.support.ResourceProvider
import app.user.UserRepository
import app.user.push.EventPushAllowUseCase
import app.user.push.NightPushAllowUseCase
import app.user.push.PushAllowUseCase
import app.user.push.SmsAllowUseCase
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AlarmControlViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val alarmRepository: AlarmAgreementSource,

    private val toggleSmsAllow: SmsAllowUseCase,
    private val togglePushAllow: PushAllowUseCase,
    private val toggleNightPushAllow: NightPushAllowUseCase,
    private val toggleEventPushAllowUseCase: EventPushAllowUseCase,

    private val resourceProvider: ResourceProvider,
    private val environmentVariableProvider: EnvironmentVariableProvider,

    screenContext: ScreenContext,
) : BaseViewModel(screenContext) {

    /**
     * Single writable state holder, exposed read-only through uiState. Both init coroutines and
     * the click handlers update it through copy, so each writer touches only its own fields.
     */
    private val stateFlow = MutableStateFlow(AlarmControlUiState())
    val uiState = stateFlow.asStateFlow()

    init {
        // Observe user changes
        screenContext.launch {
            // Null users are skipped, so the flags keep their last values. Each flag is true
            // exactly when its agreement timestamp is non-null.
            userRepository.user.filterNotNull().collect { user ->
                stateFlow.update {
                    // Only the three flags are copied over, which leaves appActivityList from the
                    // other coroutine intact whichever finishes first.
                    it.copy(
                        smsAllow = user.smsAgreedAt != null,
                        defaultNotificationAllow = user.pushAgreedAt != null,
                        nightNotificationAllow = user.nightPushAgreedAt != null,
                    )
                }
            }
        }

        // Initial load of the app activity notification agreements
        screenContext.launch {
            // update retries its lambda when another writer changed the state in between, so the
            // fetch inside it can run more than once.
            stateFlow.update {
                it.copy(
                    appActivityList = alarmRepository.getAppActivityNotificationAgreements()
                )
            }
        }
    }

    //region Top Message Info
    private fun formatAndEmitMessage(messageId: Int) {
        // Produces a dotted four-digit-year, two-digit-month, two-digit-day string in the Korean
        // locale. It becomes the first format argument, and the environment value becomes the
        // second.
        val currentDate = SimpleDateFormat("yyyy.MM.dd", Locale.KOREA).format(Calendar.getInstance().time)
        sendEvent(
            UiEvent.Message(
                message = resourceProvider.getFormattedString(
                    messageId,
                    currentDate,
                    environmentVariableProvider.getValue(),
                )
            )
        )
    }
    //endregion

    //region Push Allow clicks with Dialog data
    fun onClickPushAllow() {
        screenContext.launch {
            // changedValue is the target state: false means the user is switching push off, which
            // is the branch that needs confirmation.
            val changedValue = !stateFlow.value.defaultNotificationAllow
            if (!changedValue) {
                // Suspends until the dialog is answered. Only a true result applies the change and
                // emits the message; otherwise nothing is written and no message appears.
                if (screenContext.showDialog(
                        NavigationAction.ShowDialog(
                            titleRes = AlarmMessage.PUSH_DISALLOW_DIALOG_TITLE,
                            messageRes = AlarmMessage.PUSH_DISALLOW_DIALOG_MESSAGE,
                            supportMessageRes = AlarmMessage.DIALOG_SUPPORT_MESSAGE,
                            leftText = AlarmMessage.DIALOG_POSITIVE_BUTTON,
                        )
                    )
                ) {
                    togglePushAllow(changedValue)
                    formatAndEmitMessage(AlarmMessage.PUSH_DISALLOWED)
                }
            } else {
                // Enabling needs no confirmation.
                togglePushAllow(changedValue)
                formatAndEmitMessage(AlarmMessage.PUSH_ALLOWED)
            }
        }
    }

    fun onClickNightPushAllow() {
        screenContext.launch {
            // Same confirm-on-disable pattern as onClickPushAllow, but enabling has two outcomes.
            val changedValue = !stateFlow.value.nightNotificationAllow
            if (!changedValue) {
                if (screenContext.showDialog(
                        NavigationAction.ShowDialog(
                            titleRes = AlarmMessage.NIGHT_PUSH_DISALLOW_DIALOG_TITLE,
                            messageRes = AlarmMessage.NIGHT_PUSH_DISALLOW_DIALOG_MESSAGE,
                            supportMessageRes = AlarmMessage.DIALOG_SUPPORT_MESSAGE,
                            leftText = AlarmMessage.DIALOG_POSITIVE_BUTTON,
                        )
                    )
                ) {
                    toggleNightPushAllow(changedValue)
                    formatAndEmitMessage(AlarmMessage.NIGHT_PUSH_DISALLOWED)
                }
            } else {
                // When night push is being turned on while default push is off, the event-push use
                // case is called with true instead, and the event-push message is shown. Night
                // push itself is left unchanged in that case.
                if (!uiState.value.defaultNotificationAllow) {
                    toggleEventPushAllowUseCase(changedValue)
                    formatAndEmitMessage(AlarmMessage.EVENT_PUSH_ALLOWED)
                } else {
                    toggleNightPushAllow(changedValue)
                    formatAndEmitMessage(AlarmMessage.NIGHT_PUSH_ALLOWED)
                }
            }
        }
    }

    fun onClickPush(appActivityNotificationAgreement: SettingRow) {
        screenContext.launch {
            // The new value is the inverse of the clicked item's own checked, not of the current
            // list entry.
            alarmRepository.setAppActivityNotification(
                key = appActivityNotificationAgreement.id,
                enabled = !appActivityNotificationAgreement.checked,
            )

            // Reloads the whole list from the repository after the write rather than patching the
            // clicked row locally, so the list reflects what the repository holds.
            stateFlow.update {
                it.copy(
                    appActivityList = alarmRepository.getAppActivityNotificationAgreements()
                )
            }
        }
    }

    fun onClickSmsAllow() {
        screenContext.launch {
            // Same flow as push: disabling SMS waits for a confirmed dialog, and enabling applies
            // at once. Both paths emit their message only after the use case call returns.
            val changedValue = !stateFlow.value.smsAllow
            if (!changedValue) {
                if (screenContext.showDialog(
                        NavigationAction.ShowDialog(
                            titleRes = AlarmMessage.SMS_DISALLOW_DIALOG_TITLE,
                            messageRes = AlarmMessage.SMS_DISALLOW_DIALOG_MESSAGE,
                            supportMessageRes = AlarmMessage.DIALOG_SUPPORT_MESSAGE,
                            leftText = AlarmMessage.DIALOG_POSITIVE_BUTTON,
                        )
                    )
                ) {
                    toggleSmsAllow(changedValue)
                    formatAndEmitMessage(AlarmMessage.SMS_DISALLOWED)
                }
            } else {
                toggleSmsAllow(changedValue)
                formatAndEmitMessage(AlarmMessage.SMS_ALLOWED)
            }
        }
    }
    //endregion
}
