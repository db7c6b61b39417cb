/*
 * Turns the support screen's three contact choices into activity events: an email draft opened
 * through a chooser, a link into a plus-friend page, or the dialer. The contact values are read
 * once from string resources when the view model is built, and the has- checks let the screen hide
 * any choice whose value is blank. Each action sends its ActivityEvent first and then a
 * NavigationBack carrying RESULT_OK.
 */
package app.ui.support

import app.base.BaseViewModel
import app.base.ScreenContext
import app.user.UserRepository
import app.resources.StringResources
import android.app.Activity
import android.content.Intent
import android.os.Build
import app.support.EnvironmentVariableProvider
import app.support.ResourceProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import event.ActivityEvent
import event.NavigationBack
import javax.inject.Inject

@HiltViewModel
class SupportContactViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val environmentProvider: EnvironmentVariableProvider,
    private val resourceProvider: ResourceProvider,
    screenContext: ScreenContext,
) : BaseViewModel(screenContext) {

    private val emailAddress = resourceProvider.getString(StringResources.supportEmailAddress)
    private val plusFriendId = resourceProvider.getString(StringResources.plusFriendId)
    private val phoneNumber = resourceProvider.getString(StringResources.supportPhoneNumber)

    fun hasPlusFriendId(): Boolean = plusFriendId.isNotBlank()
    fun hasPhoneNumber(): Boolean = phoneNumber.isNotBlank()

    fun sendEmail() {
        val userType = resourceProvider.getString(
            if (userRepository.isLoggedIn()) StringResources.loggedInUserType else StringResources.guestUserType
        )
        // Guests, or sessions with no current user, get an empty serial in the body instead of the
        // text null.
        val sno = userRepository.currentUser()?.sno.orEmpty()
        // The arguments fill the body template in this order: user type, serial, app version, then
        // device model with API level, such as a device on SDK 33 giving its model followed by API
        // 33.
        val bodyText = resourceProvider.getFormattedString(
            StringResources.supportEmailBody,
            userType,
            sno,
            environmentProvider.appVersion(),
            "${Build.MODEL} API ${Build.VERSION.SDK_INT}",
        )

        // EXTRA_EMAIL expects an array of addresses, so the single address is wrapped in one.
        val extras = mapOf<String, Any?>(
            Intent.EXTRA_EMAIL to arrayOf(emailAddress),
            Intent.EXTRA_SUBJECT to resourceProvider.getString(StringResources.supportEmailSubject),
            Intent.EXTRA_TEXT to bodyText,
        )

        sendEvent(
            ActivityEvent(
                action = Intent.ACTION_SEND,
                type = "message/rfc822",
                chooser = true,
                extras = extras
            )
        )
        finishWithResult(true)
    }

    fun openPlusFriend() {
        sendEvent(
            ActivityEvent(
                action = Intent.ACTION_VIEW,
                data = "kakaoplus://plusfriend/home/$plusFriendId"
            )
        )
        finishWithResult(true)
    }

    fun dialPhone() {
        sendEvent(
            ActivityEvent(
                action = Intent.ACTION_DIAL,
                data = "tel:$phoneNumber"
            )
        )
        finishWithResult(true)
    }

    // Closes the screen; on success the caller receives RESULT_OK.
    fun finishWithResult(success: Boolean = false) {
        // A default or failed call sends an empty result map, so no result code reaches the
        // caller.
        sendEvent(
            NavigationBack(
                result = if (success) mapOf("RESULT_CODE" to Activity.RESULT_OK) else emptyMap()
            )
        )
    }
}
