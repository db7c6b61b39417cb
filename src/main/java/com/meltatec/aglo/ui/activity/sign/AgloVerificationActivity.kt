/*
 * Runs phone verification in Compose. The activity binds two view models so that
 * ComposeBaseActivity collects their events, and it draws VerificationScaffold over
 * AgloVerificationViewModel's model. When a bound view model emits NavigationComplete, the
 * activity passes the `auth_context` extra and the model's target phone to
 * SignVerificationViewModel. VerificationScaffold turns the model's phone, code, countdown and
 * verified flows into state for AgloVerifyPhone. The confirm field stays hidden until
 * verifyEnabled emits true.
 */
package com.meltatec.aglo.ui.activity.sign

import aglo.sign.viewmodel.AgloVerificationViewModel
import aglo.sign.viewmodel.NavigationComplete
import aglo.sign.viewmodel.SignVerificationViewModel
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.viewModels
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.designsystem.AgloAppBarBackButton
import app.designsystem.AgloScaffold
import app.model.VerificationModel
import app.sign.verify.AgloVerifyPhone
import auth.AuthContext
import com.meltatec.aglo.R
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

/**
 * Phone verification (the SIGN_VERIFICATION action): a code is requested for the phone and
 * confirmed, then SignVerificationViewModel goes on for the `auth_context` it was opened with.
 */
class AgloVerificationActivity : InjectableVerificationActivityBase() {
    /**
     * bind() runs in the property initialiser, before onCreate, so the lazy is already in the
     * base's list when onCreate starts collecting events.
     */
    private val viewModel: AgloVerificationViewModel by viewModels<AgloVerificationViewModel>().bind()
    /**
     * Bound as well, so events that SignVerificationViewModel emits after onVerified are handled
     * by this activity.
     */
    private val signVerificationViewModel: SignVerificationViewModel by viewModels<SignVerificationViewModel>().bind()

    @Composable
    override fun Content(bundle: Bundle?) {
        // The confirm field stays hidden until the flow's first emission.
        val verifyEnabled by viewModel.verifyEnabled.collectAsStateWithLifecycle(initialValue = false)
        // debugMode is read when the verify button is clicked, and comes from the app's debuggable
        // flag.
        VerificationScaffold(
            title = stringResource(R.string.verification_title),
            model = viewModel.model,
            showConfirmField = verifyEnabled,
            onBack = viewModel::onClickSend,
            onClickVerify = { viewModel.onClickVerify(debugMode) },
            onClickConfirm = viewModel::onClickConfirm,
        )
    }

    /**
     * Catches only NavigationComplete. Every other event goes to the base, so toasts, dialogs and
     * navigation still work here.
     */
    override fun handleEvent(event: Any) {
        if (event is NavigationComplete) {
            // The cast throws if the extra is absent or is not an AuthContext, so the intent that
            // opens this screen must carry it.
            val authContext = intent.getSerializableExtra("auth_context") as AuthContext
            signVerificationViewModel.onVerified(authContext, viewModel.model.targetPhone(), null)
        } else {
            super.handleEvent(event)
        }
    }
}

/**
 * The phone and code form (AgloVerifyPhone) over [model] with the code's countdown, in a scaffold
 * whose back arrow and the system back call [onBack].
 */
@Composable
internal fun VerificationScaffold(
    title: String,
    model: VerificationModel,
    showConfirmField: Boolean,
    onBack: () -> Unit,
    onClickVerify: () -> Unit,
    onClickConfirm: () -> Unit,
) {
    // The field-state lambdas below read these states, so AgloVerifyPhone sees each new value on
    // recomposition.
    val phone by model.phone.collectAsStateWithLifecycle()
    val code by model.code.collectAsStateWithLifecycle()
    val remainSeconds by model.remainSeconds.collectAsStateWithLifecycle()
    val verified by model.verified().collectAsStateWithLifecycle()
    // Intercepts the system back so that it calls onBack instead of finishing the activity.
    BackHandler(onBack = onBack)
    AgloScaffold(title = title, navigationIcon = { AgloAppBarBackButton(onClick = onBack) }) {
        // The countdown is shown as minutes and zero-padded seconds: 125 becomes "2:05", 9 becomes
        // "0:09". A null countdown gives an empty text and counts as no code sent.
        AgloVerifyPhone(
            getPhoneFieldState = { phone },
            getConfirmCodeFieldState = { code },
            verificationTimerText = remainSeconds?.let { "%d:%02d".format(it / 60, it % 60) }.orEmpty(),
            isCodeSent = remainSeconds != null,
            isVerified = verified,
            isEnabled = true,
            showConfirmField = showConfirmField,
            onPhoneChanged = model::onPhoneChanged,
            onConfirmCodeChanged = model::onCodeChanged,
            onClickVerify = onClickVerify,
            onClickConfirm = onClickConfirm,
            modifier = Modifier.padding(16.dp),
        )
    }
}

/** Fills the dependencies of the AgloVerificationActivity instance it is given. */
@EntryPoint
@InstallIn(ActivityComponent::class)
interface VerificationInjector {
    /**
     * Hilt fills the activity's injected fields through this entry point.
     */
    fun injectVerificationActivity(activity: AgloVerificationActivity)
}
