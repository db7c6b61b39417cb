/*
 * Presents an emoji picker in a bottom sheet. onCreateView hosts Content in a ComposeView, and
 * Content hands the view model's emojis and its selectEmoji method to EmojiPicker.
 * configureBehavior makes the sheet open half-expanded at 70% of its parent's height.
 */
package com.meltatec.feature.photo.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import app.photo.editor.EmojiPicker
import app.photo.viewmodel.EmojiViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.FragmentComponent

class EmojiBottomSheet : GalleryFragmentBase() {
    private val viewModel by viewModels<EmojiViewModel>().bindViewModel()

    @Composable
    override fun Content() {
        // Read directly on each composition rather than collected from a flow.
        val emojis = viewModel.emojis
        // Keyed on viewModel so EmojiPicker keeps the same onSelect instance across
        // recompositions.
        val onSelect = remember(viewModel) {
            viewModel::selectEmoji
        }
        EmojiPicker(
            emojis = emojis,
            onSelect = onSelect,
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
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContent {
                    this@EmojiBottomSheet.Content()
                }
            }
        }
    }

    override fun configureBehavior(behavior: BottomSheetBehavior<FrameLayout>) {
        // A ratio of 0.7 means the half-expanded sheet covers 70% of the parent's height.
        behavior.halfExpandedRatio = 0.7f
        // Must be false for the half-expanded state and its 0.7 ratio to apply; when it is true
        // the sheet has only collapsed and expanded heights.
        behavior.isFitToContents = false
        // Lets the user swipe the sheet fully down into the hidden state.
        behavior.isHideable = true
        behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
    }
}

/**
 * Hilt entry point in FragmentComponent that exposes the bindings declared by
 * GalleryFragmentInjector.
 */
@EntryPoint
@InstallIn(FragmentComponent::class)
interface GalleryFragmentComponentInjector : GalleryFragmentInjector
