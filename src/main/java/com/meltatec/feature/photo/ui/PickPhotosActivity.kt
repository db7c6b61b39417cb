/*
 * Shows a Compose photo-picking screen whose state comes from PickPhotosViewModel. Content
 * collects the view model's flows and passes them to PhotoEditorScreen, and every UI event goes
 * back to the view model. Back presses close the expanded view before they close the activity, and
 * each resume asks the view model to refresh.
 */
package com.meltatec.feature.photo.ui

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import photoscreen.PhotoEditorScreen
import app.theme.AppTheme
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import viewmodel.PickPhotosViewModel

class PickPhotosActivity : PickPhotosBaseActivity() {

    private val viewModel: PickPhotosViewModel by viewModels<PickPhotosViewModel>().bind()

    @Composable
    override fun Content(bundle: Bundle?) {
        // Each flow is collected only while the activity is at least STARTED, so collection pauses
        // in the background.
        val isExpanded by viewModel.isExpanded.collectAsStateWithLifecycle()
        val albums by viewModel.albums.collectAsStateWithLifecycle()
        val itemCount by viewModel.itemCount.collectAsStateWithLifecycle()
        val selectedPhoto by viewModel.selectedPhoto.collectAsStateWithLifecycle()
        val photos by viewModel.photos.collectAsStateWithLifecycle()
        val canModify by viewModel.canModify.collectAsStateWithLifecycle()
        AppTheme {
            PhotoEditorScreen(
                isMultipleSelection = viewModel.isSelecting,
                maxSelect = viewModel.maxSelect,
                canModify = { canModify },
                spanCount = viewModel.spanCount,
                isExpanded = { isExpanded },
                albums = { albums },
                itemCount = { itemCount },
                selectedPhoto = { selectedPhoto },
                photos = { photos },
                onClickExpand = viewModel::onClickExpand,
                onClickExpandItem = viewModel::onClickExpandItem,
                onClickAttach = viewModel::onClickAttach,
                onClickItem = { item, isAttached -> viewModel.onClickItem(this, item, isAttached) },
                onClickManage = viewModel::onClickPermissionModify,
            )
        }
    }

    /**
     * Enabled from the start, so it always handles back: an expanded view collapses first, and
     * only a collapsed screen finishes the activity.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (viewModel.isExpanded.value) {
                viewModel.onClickExpand()
            } else {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing the activity as lifecycle owner removes the callback when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, not only on first start.
        viewModel.refresh()
    }
}

/**
 * Hilt entry point in the activity component, so PickPhotosActivityInjector's members can be
 * looked up per activity.
 */
@EntryPoint
@InstallIn(ActivityComponent::class)
interface PickPhotosComponentInjector : PickPhotosActivityInjector
