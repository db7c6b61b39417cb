package com.meltatec.aglo.ui.activity.sign

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.base.BaseViewModel
import app.theme2.AgloTheme
import com.meltatec.aglo.R
import com.meltatec.aglo.ui.activity.AgloActivity
import com.meltatec.util.exception.ResponseKnownException
import event.ActivityEvent
import event.NavigationBack
import event.UiEvent
import kotlinx.coroutines.launch

/**
 * Hosts a Compose screen in AgloTheme and carries out the events of the view models bound with
 * [bind]: ActivityEvent starts an activity and hands its result back, NavigationBack finishes with a
 * result, UiEvent shows a toast.
 */
abstract class ComposeBaseActivity : AgloActivity() {
    private val boundViewModels = mutableListOf<Lazy<BaseViewModel>>()
    private var nextRequest = 0

    @Composable
    abstract fun Content(bundle: Bundle?)

    open fun onInitialize(savedInstanceState: Bundle?) {}

    /** Registers the view model so that its events reach this activity. */
    protected fun <VM : BaseViewModel> Lazy<VM>.bind(): Lazy<VM> = also { boundViewModels += it }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onInitialize(savedInstanceState)
        boundViewModels.forEach { viewModel ->
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.value.screenContext.events.collect(::handleEvent)
                }
            }
        }
        setContent { AgloTheme { Content(savedInstanceState) } }
    }

    protected open fun handleEvent(event: Any) {
        when (event) {
            is ActivityEvent -> startActivityEvent(event)
            is NavigationBack -> {
                val result = event.result.toMutableMap()
                val code = result.remove("RESULT_CODE") as? Int ?: Activity.RESULT_OK
                setResult(code, Intent().putExtras(bundleOf(*result.toList().toTypedArray())))
                finish()
            }
            is UiEvent.Message -> Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show()
            is UiEvent.Error -> Toast.makeText(
                this,
                (event.throwable as? ResponseKnownException)?.detail?.message ?: event.message ?: getString(R.string.error_title),
                Toast.LENGTH_SHORT,
            ).show()
        }
    }

    private fun startActivityEvent(event: ActivityEvent) {
        val intent = Intent(event.action).setPackage(packageName)
            .putExtras(bundleOf(*event.extras.toList().toTypedArray()))
        var launcher: androidx.activity.result.ActivityResultLauncher<Intent>? = null
        launcher = activityResultRegistry.register("activity_event_${nextRequest++}", ActivityResultContracts.StartActivityForResult()) {
            launcher?.unregister()
            event.onResult?.invoke(it)
        }
        launcher.launch(intent)
    }
}
