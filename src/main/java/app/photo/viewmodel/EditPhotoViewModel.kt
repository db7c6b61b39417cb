/*
 * Keeps draw mode and brush colour as flows for the screen, and forwards each action to the
 * PhotoEditor the screen supplies through setPhotoEditor. Before an editor is set, toggling mode
 * or colour only updates the flows, while undo, redo, emoji and save do nothing. Saving runs in
 * the view model's scope and ends in either a back navigation carrying the file's URI or a toast.
 */
package app.photo.viewmodel

import android.content.Context
import android.graphics.Color
import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import app.base.BaseViewModel
import app.base.ScreenContext
import app.popup.PopupType
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import event.NavigationAction
import event.NavigationBack
import event.UiEvent
import ja.burhanrashid52.photoeditor.PhotoEditor
import ja.burhanrashid52.photoeditor.SaveFileResult
import ja.burhanrashid52.photoeditor.SaveSettings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import photo.R
import java.io.File
import javax.inject.Inject

/**
 * Edit photo (the EDIT_PHOTO action, the photo under "uri"): draw in the chosen colour, an emoji
 * from the EMOJI sheet, undo and redo through the PhotoEditor; save writes the edited photo to a
 * file whose URI is the result under [KEY_URI].
 */
@HiltViewModel
class EditPhotoViewModel @Inject constructor(
    screenContext: ScreenContext,
    savedStateHandle: SavedStateHandle,
    @ApplicationContext private val context: Context,
) : BaseViewModel(screenContext) {
    /**
     * Parsed once from the saved "uri" string; it is null when that entry is absent and never
     * changes afterwards.
     */
    val imageUri: StateFlow<Uri?> = MutableStateFlow(savedStateHandle.get<String>(KEY_URI)?.let(Uri::parse)).asStateFlow()
    /**
     * Hex strings in a form Color.parseColor accepts; the screen shows them as the palette.
     */
    val colorList = listOf("#FFFFFF", "#000000", "#E21F2C", "#FF9F1C", "#FFD60A", "#2EC4B6", "#2572F7", "#9B5DE5")
    private val _isDrawMode = MutableStateFlow(false)
    val isDrawMode: StateFlow<Boolean> = _isDrawMode.asStateFlow()
    /**
     * Starts at the third entry, "#E21F2C".
     */
    private val _selectedColor = MutableStateFlow(colorList[2])
    val selectedColor: StateFlow<String> = _selectedColor.asStateFlow()
    private var photoEditor: PhotoEditor? = null

    /**
     * Applies the current mode and colour to a newly given editor, so choices made before it
     * arrived still take effect.
     */
    fun setPhotoEditor(editor: PhotoEditor) {
        photoEditor = editor.apply {
            setBrushDrawingMode(_isDrawMode.value)
            brushColor = Color.parseColor(_selectedColor.value)
        }
    }

    /**
     * The flow is flipped first and the editor then gets the new value.
     */
    fun onChangeDrawMode() {
        _isDrawMode.value = !_isDrawMode.value
        photoEditor?.setBrushDrawingMode(_isDrawMode.value)
    }

    /**
     * The colour must be a string Color.parseColor accepts, like colorList's entries.
     */
    fun onChangeDrawColor(color: String) {
        _selectedColor.value = color
        photoEditor?.brushColor = Color.parseColor(color)
    }

    /**
     * Adds the emoji found under EmojiViewModel.KEY_EMOJI; a missing entry or missing editor adds
     * nothing.
     */
    fun onClickEmoji() = dispatch(NavigationAction.NavigationOpenPage(PopupType.EMOJI) { result ->
        result.getString(EmojiViewModel.KEY_EMOJI)?.let { photoEditor?.addEmoji(it) }
    })

    fun onClickUndo() {
        photoEditor?.undo()
    }

    fun onClickRedo() {
        photoEditor?.redo()
    }

    fun onClickSaveImage() {
        // Without an editor there is nothing to save, so no file, result or toast follows.
        val editor = photoEditor ?: return
        scope().launch {
            // The millisecond timestamp gives each save its own PNG in the cache directory.
            val file = File(context.cacheDir, "edit_photo_${System.currentTimeMillis()}.png")
            // Any result other than SaveFileResult.Success counts as failure and shows the toast
            // instead.
            if (editor.saveAsFile(file.path, SaveSettings.Builder().build()) is SaveFileResult.Success) {
                // The result uses KEY_URI, the same key under which this screen receives its input
                // photo.
                dispatch(NavigationBack(mapOf(KEY_URI to Uri.fromFile(file).toString())))
            } else {
                dispatch(UiEvent.Toast(messageRes = R.string.edit_photo_save_failed))
            }
        }
    }

    companion object {
        const val ACTION = "com.meltatec.intent.action.EDIT_PHOTO"
        const val KEY_URI = "uri"
    }
}
