/*
 * Bottom sheet with two choices for when the app can reach only some of the user's photos.
 * Reselecting forwards a result bundle with PickPhotosViewModel.KEY_RESELECT set to true to
 * whoever opened the sheet. Allowing all opens this app's page in the system settings, where full
 * access can be granted. Each choice runs its action and then dismisses the sheet.
 */
package com.meltatec.feature.photo.ui

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import app.navigation.NavigationResults
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent
import gallery.R
import viewmodel.PickPhotosViewModel

/** PHOTO_ACCESS_MANAGE: with access to some photos only, choose more photos or allow all in the settings. */
class PhotoAccessManageBottomSheet : PhotoSheetFragmentBase() {
    @Composable
    override fun Content() {
        Column(Modifier.padding(vertical = 8.dp)) {
            Choice(stringResource(R.string.photo_access_reselect)) {
                NavigationResults.forwardResult(this@PhotoAccessManageBottomSheet, bundleOf(PickPhotosViewModel.KEY_RESELECT to true))
            }
            Choice(stringResource(R.string.photo_access_allow_all)) {
                // The "package" URI with this app's package name points the settings screen at
                // this app's own details page.
                startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireContext().packageName, null)))
            }
        }
    }

    @Composable
    private fun Choice(text: String, onClick: () -> Unit) = Text(
        text = text,
        modifier = Modifier.fillMaxWidth().clickable { onClick(); dismiss() }.padding(16.dp),
    )
}

@EntryPoint
@InstallIn(FragmentComponent::class)
interface PhotoSheetFragmentComponentInjector : PhotoSheetFragmentInjector
