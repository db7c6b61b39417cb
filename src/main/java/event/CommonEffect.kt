package event

import effect.BaseEffect

sealed class CommonEffect : BaseEffect() {
    /** A snackbar of [message] over the screen. */
    data class SnackBarEvent(val message: String) : CommonEffect()
}
