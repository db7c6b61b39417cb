/*
 * Holds Android string resource ids, read from R when the object is first used. The text is looked
 * up later by whoever receives the id. Entries run in groups by resource name: verification
 * dialogs, password registration, a reveal-ID notice, password finding, errors and support
 * contact. Many names share one resource, so editing a resource's text changes it under every name
 * that points at it.
 */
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
    val invalidAccessMessage = R.string.verification_invalid_params
    /**
     * closeVerificationMessage and closeVerificationButton carry the same ids as exitDialogMessage
     * and exitDialogConfirm.
     */
    val closeVerificationMessage = R.string.verification_exit_message
    val closeVerificationButton = R.string.verification_exit_confirm
    /**
     * cancel is the same id as dialogDismiss.
     */
    val cancel = R.string.dialog_dismiss
    val confirm = R.string.dialog_confirm
    val tooManyAttemptsMessage = R.string.verification_too_many_attempts
    /**
     * verifyingMessage repeats verifying, and phoneChangedMessage and continueVerification repeat
     * the phone-mismatch pair above.
     */
    val verifyingMessage = R.string.verification_verifying
    val phoneChangedMessage = R.string.verification_phone_mismatch
    val continueVerification = R.string.verification_phone_mismatch_confirm
    /**
     * confirmErrorTitle, codeSentMessage and requestErrorTitle repeat confirmFailed, codeSent and
     * requestCodeFailed.
     */
    val confirmErrorTitle = R.string.verification_confirm_failed
    val codeSentMessage = R.string.verification_code_sent
    val requestErrorTitle = R.string.verification_request_failed
    val verificationUnavailableMessage = R.string.verification_unavailable
    val contactUs = R.string.contact_us
    val requestLimitMessage = R.string.verification_request_limit
    val notExistAccountTitle = R.string.sign_in_verification_no_account
    /**
     * notExistAccountConfirm is the same id as confirm.
     */
    val notExistAccountConfirm = R.string.dialog_confirm
    /**
     * contact_us and error_invalid_params repeat contactUs and invalidAccessMessage under other
     * names.
     */
    val contact_us = R.string.contact_us
    val error_invalid_params = R.string.verification_invalid_params
    val error_register_password = R.string.register_password_failed
    val existing_account_login = R.string.register_password_existing_login
    val password_error = R.string.register_password_error
    val password_registered = R.string.register_password_registered
    val phone_verification_timeout = R.string.register_password_verification_timeout
    val toast_email_found = R.string.register_password_email_found
    /**
     * buttonRes is the contact-us id again.
     */
    val titleRes = R.string.reveal_id_no_order_title
    val subtitleRes = R.string.reveal_id_no_order_subtitle
    val buttonRes = R.string.contact_us
    val NEW_PASSWORD_EMPTY = R.string.find_password_mobile_empty
    val NEW_PASSWORD_INVALID = R.string.verify_phone_invalid
    val PASSWORD_MISMATCH = R.string.password_mismatch
    val VERIFICATION_SENT = R.string.verification_code_sent
    val EMAIL_EMPTY = R.string.find_password_email_empty
    val EMAIL_INVALID = R.string.email_invalid
    val PASSWORD_CHANGE_FAILED = R.string.find_password_change_failed
    /**
     * CONFIRM_FAILED, REQUEST_FAILED and VERIFICATION_SENT repeat ids that are already held above.
     */
    val CONFIRM_FAILED = R.string.verification_confirm_failed
    val REQUEST_FAILED = R.string.verification_request_failed
    val PASSWORD_EMPTY = R.string.find_password_password_empty
    val PASSWORD_INVALID = R.string.password_invalid
    /**
     * CONFIRM_PASSWORD_MISMATCH is the same id as PASSWORD_MISMATCH.
     */
    val CONFIRM_PASSWORD_MISMATCH = R.string.password_mismatch
    val loading = R.string.loading
    val error = R.string.error_title
    /**
     * error and defaultError are one id.
     */
    val defaultError = R.string.error_title
    val agreementDateMessage = R.string.terms_agreement_date
    /**
     * These are resource ids; the address, subject, body, identifiers and phone number are in the
     * resources' text.
     */
    val supportEmailAddress = R.string.support_email_address
    val supportEmailSubject = R.string.support_email_subject
    val supportEmailBody = R.string.support_email_body
    val plusFriendId = R.string.support_plus_friend_id
    val supportPhoneNumber = R.string.support_phone_number
    val loggedInUserType = R.string.support_user_type_member
    val guestUserType = R.string.support_user_type_guest
}
