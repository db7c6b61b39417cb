/*
 * Gives the notification settings' dialog and message strings names under one object. Each value
 * is a resource id from app.resources.R, and turning it into text is left to the code that shows
 * it.
 */
package app.alarmcontrol3

import app.resources.R

/** The string ids of the notification settings' dialogs and dated messages. */
object AlarmMessage {
    val DIALOG_SUPPORT_MESSAGE = R.string.alarm_dialog_support_message
    val DIALOG_POSITIVE_BUTTON = R.string.alarm_dialog_positive_button
    val SMS_DISALLOW_DIALOG_TITLE = R.string.alarm_sms_disallow_dialog_title
    val SMS_DISALLOW_DIALOG_MESSAGE = R.string.alarm_sms_disallow_dialog_message
    val PUSH_DISALLOW_DIALOG_TITLE = R.string.alarm_push_disallow_dialog_title
    val PUSH_DISALLOW_DIALOG_MESSAGE = R.string.alarm_push_disallow_dialog_message
    val NIGHT_PUSH_DISALLOW_DIALOG_TITLE = R.string.alarm_night_push_disallow_dialog_title
    val NIGHT_PUSH_DISALLOW_DIALOG_MESSAGE = R.string.alarm_night_push_disallow_dialog_message
    /**
     * Allowed and disallowed messages come in pairs for SMS, push and night push; event push has
     * only an allowed one.
     */
    val SMS_ALLOWED = R.string.alarm_sms_allowed
    val SMS_DISALLOWED = R.string.alarm_sms_disallowed
    val PUSH_ALLOWED = R.string.alarm_push_allowed
    val PUSH_DISALLOWED = R.string.alarm_push_disallowed
    val NIGHT_PUSH_ALLOWED = R.string.alarm_night_push_allowed
    val NIGHT_PUSH_DISALLOWED = R.string.alarm_night_push_disallowed
    val EVENT_PUSH_ALLOWED = R.string.alarm_event_push_allowed
}
