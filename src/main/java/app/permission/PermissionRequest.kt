package app.permission

import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import java.util.concurrent.atomic.AtomicReference

/**
 * Asks the user for permissions through the activity in front: each activity registers one in
 * onCreate and makes it [instance] while resumed.
 */
class PermissionRequest(activity: ComponentActivity) {
    /** The answer to one request: the permissions the user granted. */
    class Result(private val grants: Map<String, Boolean>) {
        val isGranted: Boolean get() = grants.isNotEmpty() && grants.values.all { it }
    }

    private var pending: CompletableDeferred<Result>? = null
    private val launcher = activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { grants ->
        pending?.complete(Result(grants))
        pending = null
    }

    fun request(permissions: Array<String>): Deferred<Result> =
        CompletableDeferred<Result>().also {
            pending?.cancel()
            pending = it
            launcher.launch(permissions)
        }

    companion object {
        val instance = AtomicReference<PermissionRequest>()
    }
}
