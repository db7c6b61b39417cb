/*
 * Activity whose only job is to show the in-app review popup. It opens the IN_APP_REVIEW popup and
 * finishes itself once the popup returns a result. Its Compose content is empty.
 */
package com.meltatec.feature.inAppReview.ui

import android.os.Bundle
import androidx.compose.runtime.Composable
import app.popup.PopupType
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import event.NavigationAction

/** The in-app review (the IN_APP_REVIEW action): its sheet, and the screen closes with it. */
class InAppReviewActivity : InAppReviewBaseActivity() {
    override fun onInitialize(savedInstanceState: Bundle?) {
        // This is skipped when the activity is restored from saved state, so recreating the
        // activity does not open the popup a second time.
        if (savedInstanceState == null) handleEvent(NavigationAction.NavigationOpenPage(PopupType.IN_APP_REVIEW) { finish() })
    }

    @Composable
    override fun Content(bundle: Bundle?) {}
}

@EntryPoint
@InstallIn(ActivityComponent::class)
interface InAppReviewComponentInjector : InAppReviewActivityInjector
