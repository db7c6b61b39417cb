package app.photo.viewmodel

import android.app.Activity
import android.provider.MediaStore
import androidx.lifecycle.SavedStateHandle
import app.base.BaseViewModel
import app.base.ScreenContext
import dagger.hilt.android.lifecycle.HiltViewModel
import event.ActivityEvent
import event.NavigationBack
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import viewmodel.PickPhotosViewModel
import javax.inject.Inject

/**
 * The attach-photo sheet (ATTACH_PHOTO): photos picked from the album (under
 * PickPhotosViewModel.KEY_PHOTOS), the camera's picture (under [KEY_CAMERA]) or [KEY_DELETE] for the
 * current photo are the sheet's result. [sheetVisible]: the opener has a current photo ("has_photo"),
 * so its delete row shows.
 */
@HiltViewModel
class AttachPhotoViewModel @Inject constructor(
    screenContext: ScreenContext,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel(screenContext) {
    private val maxSelect: Int = savedStateHandle["max_select"] ?: 1
    val sheetVisible: StateFlow<Boolean> = MutableStateFlow(savedStateHandle["has_photo"] ?: false).asStateFlow()

    /** A result went back: the sheet closes with it. */
    var hasResult = false
        private set

    fun onClickAlbum() = dispatch(ActivityEvent(PickPhotosViewModel.ACTION, mapOf("max_select" to maxSelect)) { result ->
        val photos = result?.data?.extras?.let { extras -> extras.keySet().associateWith { extras.get(it) } }
        if (result?.resultCode == Activity.RESULT_OK && photos != null) back(photos)
    })

    fun onClickCamera() = dispatch(ActivityEvent(MediaStore.ACTION_IMAGE_CAPTURE) { result ->
        if (result?.resultCode == Activity.RESULT_OK) back(mapOf(KEY_CAMERA to result.data?.extras))
    })

    fun onDeleteCurrentPhoto() = back(mapOf(KEY_DELETE to true))

    private fun back(result: Map<String, Any?>) {
        hasResult = true
        dispatch(NavigationBack(result))
    }

    companion object {
        const val KEY_CAMERA = "camera"
        const val KEY_DELETE = "delete"
    }
}
