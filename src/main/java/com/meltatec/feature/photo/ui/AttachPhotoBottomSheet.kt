/*
 * Shows the photo-attach choices as a Compose modal inside a fragment. onCreateView hosts Content
 * in a ComposeView, and Content wires the view model's sheetVisible flow and action methods into
 * AttachPhotoModalScreen. onDestroy makes sure a navigation result is forwarded even when the view
 * model recorded none.
 */
package com.meltatec.feature.photo.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.navigation.NavigationResults
import app.photo.editor.AttachPhotoModalScreen
import app.photo.viewmodel.AttachPhotoViewModel
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

class AttachPhotoBottomSheet : PhotoFragmentBase() {
    private val viewModel by viewModels<AttachPhotoViewModel>().bindViewModel()

    @Composable
    override fun Content() {
        // Collected only while the lifecycle is at least STARTED, so showDeleteButton follows
        // sheetVisible without collecting in the background.
        val visible by viewModel.sheetVisible.collectAsStateWithLifecycle()

        // Keyed on the fragment itself, so the same dismiss lambda survives recompositions.
        val onDismiss = remember(this) {
            { dismiss() }
        }
        // Keyed on viewModel so that recompositions pass the same callback instances to
        // AttachPhotoModalScreen.
        val onAlbum = remember(viewModel) {
            viewModel::onClickAlbum
        }
        val onCamera = remember(viewModel) {
            viewModel::onClickCamera
        }
        val onDelete = remember(viewModel) {
            viewModel::onDeleteCurrentPhoto
        }
        AttachPhotoModalScreen(
            showDeleteButton = visible,
            onClose = onDismiss,
            onClickAlbum = onAlbum,
            onClickCamera = onCamera,
            onDeleteCurrentPhoto = onDelete,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return requireContext().run {
            ComposeView(this).apply {
                // Disposes the composition when the view tree's lifecycle owner is destroyed,
                // rather than when the view detaches from the window.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    this@AttachPhotoBottomSheet.Content()
                }
            }
        }
    }

    override fun onDestroy() {
        // With no result held by the view model, NavigationResults still receives an empty Bundle
        // for this fragment before the base teardown runs.
        if (!viewModel.hasResult) {
            NavigationResults.forwardResult(this, Bundle.EMPTY)
        }
        super.onDestroy()
    }
}

/**
 * Hilt entry point in FragmentComponent that exposes the bindings declared by
 * PhotoFragmentInjector.
 */
@EntryPoint
@InstallIn(FragmentComponent::class)
interface PhotoFragmentComponentInjector : PhotoFragmentInjector
