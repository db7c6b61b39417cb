package event

import androidx.activity.result.ActivityResult

/** Starts the activity for [action] with [extras]; its result comes back to [onResult]. */
data class ActivityEvent(
    val action: String,
    val extras: Map<String, Any?> = emptyMap(),
    val onResult: ((ActivityResult?) -> Unit)? = null,
)

/**
 * Closes the screen with RESULT_OK (or the Int under "RESULT_CODE") and [result] as the result's
 * extras.
 */
data class NavigationBack(val result: Map<String, Any?> = emptyMap())

/** What the hosting screen tells the user, as a toast. */
sealed interface UiEvent {
    data class Message(val message: String) : UiEvent

    /** A failure: the server's message (ResponseKnownException's RestError), else [message], else a general one. */
    data class Error(val throwable: Throwable, val message: String? = null) : UiEvent
}
