/*
 * Shows the popup that MainPopupViewModel publishes: a full-width remote image with a close text
 * below it, aligned to the end. Taps on either go to the view model. The view model is bound with
 * ViewModelLazies.bind, so the base sheet carries out its events.
 */
package ui.bottomsheet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import aglo.viewmodel.ViewModelLazies
import app.image.RemoteImage
import app.popup2.MainPopupViewModel
import app.resources.R
import app.theme2.AgloTheme
import dagger.hilt.android.AndroidEntryPoint

/** The main event popup (MAIN_POPUP): its image at its size's ratio opens its link; close closes. */
@AndroidEntryPoint(ComposeBottomSheetDialog::class)
class MainPopupBottomSheet : Hilt_MainPopupBottomSheet() {
    private val viewModel: MainPopupViewModel by ViewModelLazies.bind(this, viewModels())

    @Composable
    override fun Content() {
        // collectAsState recomposes this sheet whenever the popup changes; while it is null
        // nothing is drawn.
        val popup by viewModel.popup.collectAsState()
        popup?.let {
            Column {
                // fillMaxWidth and then aspectRatio make the height the width divided by the
                // ratio: 360dp wide at ratio 0.75 gives 480dp tall. testTag lets UI tests find the
                // image.
                RemoteImage(
                    url = it.imageUrl,
                    modifier = Modifier.fillMaxWidth().aspectRatio(it.size.ratio).testTag("main_popup").clickable(onClick = viewModel::onPopupClicked),
                )
                // clickable comes before padding, so the 16dp padding lies inside the tap area and
                // enlarges the close target.
                Text(
                    text = stringResource(R.string.main_popup_close),
                    style = AgloTheme.typography.body,
                    modifier = Modifier.align(Alignment.End).clickable(onClick = viewModel::closePopup).padding(16.dp),
                )
            }
        }
    }
}
