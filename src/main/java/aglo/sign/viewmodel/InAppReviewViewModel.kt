package aglo.sign.viewmodel

import android.app.Activity
import app.base.BaseViewModel
import app.base.ScreenContext
import com.google.android.play.core.review.ReviewManager
import dagger.hilt.android.lifecycle.HiltViewModel
import event.NavigationBack
import java.lang.ref.WeakReference
import javax.inject.Inject

/** The in-app review sheet: the store's review flow, or closing without it. */
@HiltViewModel
class InAppReviewViewModel @Inject constructor(
    private val reviewManager: ReviewManager,
    screenContext: ScreenContext,
) : BaseViewModel(screenContext) {
    /** Asks the store for its review flow and shows it over [activity]; the sheet closes when it ends. */
    fun requestReview(activity: WeakReference<Activity>) {
        reviewManager.requestReviewFlow().addOnCompleteListener { request ->
            val host = activity.get()
            if (request.isSuccessful && host != null) {
                reviewManager.launchReviewFlow(host, request.result).addOnCompleteListener { onClickClose() }
            } else {
                onClickClose()
            }
        }
    }

    fun onClickClose() = dispatch(NavigationBack())
}
