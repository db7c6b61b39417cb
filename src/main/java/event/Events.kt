package event

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import app.navigation.PopupDestination

/**
 * Starts the activity for [action] with [extras] (and [data] and [type], through a chooser when
 * [chooser]); its result comes back to [onResult]. An android.intent action goes to any app that
 * handles it, the others to this app.
 */
data class ActivityEvent(
    val action: String,
    val extras: Map<String, Any?> = emptyMap(),
    val data: String? = null,
    val type: String? = null,
    val chooser: Boolean = false,
    val onResult: ((ActivityResult?) -> Unit)? = null,
) {
    companion object {
        /** Opens [link]: an app link of this app, or any other address in the app that handles it. */
        fun navigationToLink(link: String) = ActivityEvent(Intent.ACTION_VIEW, data = link)
    }
}

/**
 * Closes the screen with RESULT_OK (or the Int under "RESULT_CODE") and [result] as the result's
 * extras.
 */
data class NavigationBack(val result: Map<String, Any?> = emptyMap())

/** What the hosting screen tells the user: a toast, or a dialog for an error. */
sealed interface UiEvent {
    data class Message(val message: String) : UiEvent

    /**
     * A failure: [errorHandler] gets the server's error code and message first and may take it
     * (true); else the server's message (ResponseKnownException's RestError), else [message] or
     * [messageRes], else a general one.
     */
    data class Error(
        val throwable: Throwable,
        val message: String? = null,
        val messageRes: Int? = null,
        val errorHandler: ((code: String?, message: String?) -> Boolean)? = null,
    ) : UiEvent

    /** A toast of [message], else of the string [messageRes]. */
    data class Toast(val messageRes: Int? = null, val message: String? = null, val isLong: Boolean = false) : UiEvent

    /** A dialog of the server's message for [message], else of the string [messageRes]. */
    data class ErrorDialog(
        val message: Throwable,
        val messageRes: Int,
        val onResult: ((phone: String, newPhone: String?) -> Boolean)? = null,
    ) : UiEvent
}

/** A progress indicator over the screen, shown until [Hide]. */
sealed interface Loading {
    data class Show(val message: Int? = null, val cancelable: Boolean = false) : Loading

    class Hide : Loading
}

sealed interface NavigationAction {
    /**
     * Opens the sheet registered for [destination] with [params] as its arguments; what it closes
     * with goes to [onResult].
     */
    data class NavigationOpenPage(
        val destination: PopupDestination,
        val params: Map<String, Any?> = emptyMap(),
        val onResult: ((Bundle) -> Unit)? = null,
    ) : NavigationAction

    /**
     * A dialog of one or two buttons (string ids, or [message] as text, with [supportMessageRes]
     * below it); [onResult] gets true for the left button.
     */
    data class ShowDialog(
        val titleRes: Int? = null,
        val messageRes: Int? = null,
        val message: String? = null,
        val leftText: Int,
        val rightText: Int? = null,
        val supportMessageRes: Int? = null,
        val cancelable: Boolean = true,
        val onResult: (Boolean) -> Unit = {},
    ) : NavigationAction
}
