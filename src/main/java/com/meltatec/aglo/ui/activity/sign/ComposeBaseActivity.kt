/*
 * Gives Compose activities a common host. Subclasses supply Content and bind their view models
 * with bind() while their properties initialise. onCreate then collects each bound model's events
 * while the activity is at least STARTED and routes every event to handleEvent. handleEvent first
 * offers the event to the injected effect handlers; otherwise it starts an activity, finishes with
 * a result, shows a toast, an error dialog or a popup sheet, or toggles loading. The dialog and
 * loading fields are Compose state, so setting them redraws the overlay that sits over Content.
 */
package com.meltatec.aglo.ui.activity.sign

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.base.BaseViewModel
import app.navigation.popupPages
import app.theme2.AgloTheme
import com.meltatec.aglo.R
import com.meltatec.aglo.ui.activity.AgloActivity
import com.meltatec.util.exception.ResponseKnownException
import dialog.PrimaryAlert
import effect.EffectHandler
import effect.handlerFor
import event.ActivityEvent
import event.Loading
import event.NavigationAction
import event.NavigationBack
import event.UiEvent
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Hosts a Compose screen in AgloTheme and carries out the events of the view models bound with
 * [bind]: ActivityEvent starts an activity and hands its result back, NavigationBack finishes with a
 * result, UiEvent shows a toast or an error dialog, NavigationOpenPage the sheet of its destination,
 * Loading a progress indicator; an event of an injected handler's type (ActivityModule's:
 * NavigationAction.ShowDialog a dialog that hands back the choice, RestartEffect) goes to that handler.
 */
abstract class ComposeBaseActivity : AgloActivity() {
    /**
     * handlerFor picks the handler that matches an event's type. An event that some handler takes
     * never reaches the `when` in handleEvent.
     */
    @Inject lateinit var effectHandlers: Set<@JvmSuppressWildcards EffectHandler<*>>
    /**
     * Holds the lazies, not their values, because bind runs in property initialisers before the
     * activity is attached. onCreate reads them later.
     */
    private val boundViewModels = mutableListOf<Lazy<BaseViewModel>>()
    /**
     * Gives each result registration its own key: activity_event_0, activity_event_1, and so on.
     */
    private var nextRequest = 0
    /**
     * Only one alert shows at a time; a new Alert replaces the one on screen.
     */
    private var dialog by mutableStateOf<Alert?>(null)
    /**
     * A flag, not a counter: after two Loading.Show events, one Loading.Hide clears it.
     */
    private var loading by mutableStateOf(false)

    /** A PrimaryAlert in a dialog window: [onClick] gets true for the positive button. */
    class Alert(
        val message: String?,
        val positive: String,
        val negative: String?,
        val cancelable: Boolean,
        val title: String? = null,
        val onClick: (Boolean) -> Unit,
    )

    /** A debuggable build: verification codes show in a toast, as no SMS is sent. */
    protected val debugMode get() = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    /**
     * Receives the savedInstanceState passed to onCreate.
     */
    @Composable
    abstract fun Content(bundle: Bundle?)

    /**
     * Runs after super.onCreate, and before event collection and setContent.
     */
    open fun onInitialize(savedInstanceState: Bundle?) {}

    /** Registers the view model so that its events reach this activity. */
    protected fun <VM : BaseViewModel> Lazy<VM>.bind(): Lazy<VM> = also { boundViewModels += it }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onInitialize(savedInstanceState)
        // One coroutine per bound view model. Collection stops below STARTED and resumes on the
        // next start, so handleEvent never runs from here while the activity is stopped.
        boundViewModels.forEach { viewModel ->
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // Reading value creates the view model on first use.
                    viewModel.value.screenContext.events.collect(::handleEvent)
                }
            }
        }
        setContent {
            AgloTheme {
                Box {
                    Content(savedInstanceState)
                    // The spinner is drawn after Content in the same Box, so it sits on top,
                    // centred.
                    if (loading) CircularProgressIndicator(Modifier.align(Alignment.Center))
                }
                // The Dialog is composed only while an Alert is set. Back and outside taps,
                // allowed only when cancelable, clear it without calling onClick.
                dialog?.let { shown ->
                    Dialog(
                        onDismissRequest = { dialog = null },
                        properties = DialogProperties(dismissOnBackPress = shown.cancelable, dismissOnClickOutside = shown.cancelable),
                    ) {
                        // The dialog is cleared before onClick runs, so an onClick that shows
                        // another Alert keeps it on screen.
                        PrimaryAlert(message = shown.message, positiveText = shown.positive, title = shown.title, negativeText = shown.negative) { positive ->
                            dialog = null
                            shown.onClick(positive)
                        }
                    }
                }
            }
        }
    }

    /** Shows [alert] over the screen until a button or a dismissal closes it. */
    fun showAlert(alert: Alert) {
        // Setting the state alone shows the alert, because the dialog block in setContent reads
        // it.
        dialog = alert
    }

    open fun handleEvent(event: Any) {
        // showEffect is launched in lifecycleScope so it can suspend. The return keeps the event
        // from the `when` below.
        effectHandlers.handlerFor(event)?.let { handler ->
            lifecycleScope.launch { handler.showEffect(event) }
            return
        }
        when (event) {
            is ActivityEvent -> startActivityEvent(event)
            is NavigationBack -> {
                // RESULT_CODE is taken out so it is not copied into the extras. For example,
                // {"RESULT_CODE" to 0, "id" to 5} gives setResult(0) with one extra, id = 5; a
                // missing or non-Int code gives RESULT_OK.
                val result = event.result.toMutableMap()
                val code = result.remove("RESULT_CODE") as? Int ?: Activity.RESULT_OK
                setResult(code, Intent().putExtras(bundleOf(*result.toList().toTypedArray())))
                finish()
            }
            is UiEvent.Message -> Toast.makeText(this, event.message, Toast.LENGTH_SHORT).show()
            is UiEvent.Error -> {
                // The errorHandler gets the server's code and message, both null when the
                // throwable is not a ResponseKnownException. Returning true consumes the error.
                val detail = (event.throwable as? ResponseKnownException)?.detail
                if (event.errorHandler?.invoke(detail?.code, detail?.message) == true) return
                // The message falls back from the server's detail, to the event's message, to
                // messageRes, to error_title.
                val message = detail?.message ?: event.message ?: getString(event.messageRes ?: R.string.error_title)
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
            }
            is UiEvent.Toast -> Toast.makeText(
                this,
                event.message ?: event.messageRes?.let(::getString),
                if (event.isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT,
            ).show()
            is UiEvent.ErrorDialog ->
                dialog = Alert(serverMessage(event.message) ?: getString(event.messageRes), getString(R.string.dialog_confirm), null, true) {}
            is NavigationAction.NavigationOpenPage -> {
                // The destination's name is both the fragment tag and the result key, so a result
                // set under that name by the sheet reaches onResult. getValue throws if popupPages
                // has no entry for the destination.
                val tag = event.destination.name
                supportFragmentManager.setFragmentResultListener(tag, this) { _, result -> event.onResult?.invoke(result) }
                popupPages.getValue(event.destination)().apply { arguments = bundleOf(*event.params.toList().toTypedArray()) }
                    .show(supportFragmentManager, tag)
            }
            is Loading.Show -> loading = true
            is Loading.Hide -> loading = false
        }
    }

    /**
     * Null unless the throwable is a ResponseKnownException that carries a detail message.
     */
    private fun serverMessage(throwable: Throwable): String? = (throwable as? ResponseKnownException)?.detail?.message

    private fun startActivityEvent(event: ActivityEvent) {
        // setDataAndType with a null data or type sets that part to null.
        val target = Intent(event.action).putExtras(bundleOf(*event.extras.toList().toTypedArray()))
            .setDataAndType(event.data?.let(Uri::parse), event.type)
        // Actions outside the platform's "android." prefix resolve only within this app's package.
        // Platform actions can reach any app.
        if (!event.action.startsWith("android.")) target.setPackage(packageName)
        val intent = if (event.chooser) Intent.createChooser(target, null) else target
        var launcher: ActivityResultLauncher<Intent>? = null
        // Each launch registers under a fresh key. The launcher unregisters itself once the result
        // comes back, which is why it is a var captured before it is assigned.
        launcher = activityResultRegistry.register("activity_event_${nextRequest++}", ActivityResultContracts.StartActivityForResult()) {
            launcher?.unregister()
            event.onResult?.invoke(it)
        }
        launcher.launch(intent)
    }
}
