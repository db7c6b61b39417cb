package app.resources

import app.R

/** String ids that view models hand to their screen's toasts and dialogs. */
object StringResources {
    val codeSent = R.string.verification_code_sent
    val verifying = R.string.verification_verifying
    val verificationCompleted = R.string.verification_completed
    val confirmFailed = R.string.verification_confirm_failed
    val requestCodeFailed = R.string.verification_request_failed
    val exitDialogMessage = R.string.verification_exit_message
    val exitDialogConfirm = R.string.verification_exit_confirm
    val phoneMismatchMessage = R.string.verification_phone_mismatch
    val phoneMismatchConfirm = R.string.verification_phone_mismatch_confirm
    val dialogDismiss = R.string.dialog_dismiss
}
