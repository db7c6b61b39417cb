/*
 * Activity that hosts the photo editor screen. It collects the view model's image URI, draw mode
 * and selected colour as lifecycle-aware state. It passes these to EditPhotoScreen together with
 * the view model's handlers for drawing mode, colour, emoji, undo, redo and saving. All editing
 * logic stays in EditPhotoViewModel.
 */
package com.meltatec.feature.photo.ui

import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.photo.editor.EditPhotoScreen
import app.photo.viewmodel.EditPhotoViewModel
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

/** Edit photo (the EDIT_PHOTO action): EditPhotoScreen over the PhotoEditor, with its view model. */
class EditPhotoActivity : EditPhotoBaseActivity() {
    private val viewModel by viewModels<EditPhotoViewModel>().bind()

    @Composable
    override fun Content(bundle: Bundle?) {
        // Collection pauses while the lifecycle is below STARTED, so no updates are processed
        // while the screen is not visible.
        val imageUri by viewModel.imageUri.collectAsStateWithLifecycle()
        val isDrawMode by viewModel.isDrawMode.collectAsStateWithLifecycle()
        val selectedColor by viewModel.selectedColor.collectAsStateWithLifecycle()
        // Values go in as lambdas so they are read inside EditPhotoScreen. That defers the reads,
        // so only the parts that use a value recompose when it changes, not this whole Content.
        EditPhotoScreen(
            imageUri = { imageUri },
            isDrawMode = { isDrawMode },
            colorList = viewModel.colorList,
            selectedColor = { selectedColor },
            setPhotoEditor = viewModel::setPhotoEditor,
            onChangeDrawMode = viewModel::onChangeDrawMode,
            onChangeDrawColor = viewModel::onChangeDrawColor,
            onClickEmoji = viewModel::onClickEmoji,
            onClickUndo = viewModel::onClickUndo,
            onClickRedo = viewModel::onClickRedo,
            onClickSaveImage = viewModel::onClickSaveImage,
        )
    }
}

@EntryPoint
@InstallIn(ActivityComponent::class)
interface EditPhotoComponentInjector : EditPhotoActivityInjector
