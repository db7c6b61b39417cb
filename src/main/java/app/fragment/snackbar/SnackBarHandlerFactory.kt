package app.fragment.snackbar

import androidx.fragment.app.Fragment
import effect.BaseEffect
import effect.EffectHandler
import event.CommonEffect
import snackbar.SnackBarProvider
import ui.dialog.DialogSnackBar

/**
 * Factory class dùng để tạo EffectHandler sử dụng trong các Fragment.
 * Xử lý các sự kiện SnackBarEvent bằng cách gọi DialogSnackBar.show.
 */
object SnackBarHandlerFactory {
    /**
     * The handler reacts only to CommonEffect.SnackBarEvent; the star-projected return type hides
     * that from callers.
     */
    fun createHandler(
        fragment: Fragment,
        snackBarProvider: SnackBarProvider
    ): EffectHandler<*> {
        return FragmentSnackBarHandler<BaseEffect>(fragment, snackBarProvider)
    }

    /**
     * Implement EffectHandler để xử lý SnackBarEvent.
     */
    private class FragmentSnackBarHandler<T : BaseEffect>(
        private val fragment: Fragment,
        private val snackBarProvider: SnackBarProvider
    ) : EffectHandler<CommonEffect.SnackBarEvent> {
        /**
         * Hiển thị SnackBarEvent bằng hàm DialogSnackBar.show.
         */
        override suspend fun showEffect(event: CommonEffect.SnackBarEvent) {
            // Every event uses the fragment and provider captured when the handler was created.
            DialogSnackBar.show(
                fragment = fragment,
                event = event,
                snackBarProvider = snackBarProvider
            )
        }
    }
}
