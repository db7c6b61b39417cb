package viewmodel

import android.Manifest
import android.app.Activity
import android.os.Build
import android.widget.Toast
import androidx.lifecycle.SavedStateHandle
import app.base.BaseViewModel
import app.base.ScreenContext
import app.gallery.PhotoSource
import app.permission.RequiredPermissions
import app.popup.PopupType
import app.session.SessionStore
import dagger.hilt.android.lifecycle.HiltViewModel
import event.NavigationAction
import event.NavigationBack
import gallery.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import photo.Photo
import photo.PhotoGroup
import javax.inject.Inject

/**
 * Pick photos (the PICK_PHOTOS action): the device's albums, the photos of the chosen one, and the
 * selection in order, at most [maxSelect] (extra "max_select"); attach hands back their URIs under
 * [KEY_PHOTOS]. With "multiple" false a tap picks one photo at once.
 */
@HiltViewModel
class PickPhotosViewModel @Inject constructor(
    screenContext: ScreenContext,
    savedStateHandle: SavedStateHandle,
    private val photoSource: PhotoSource,
    private val sessionStore: SessionStore,
) : BaseViewModel(screenContext) {
    val isSelecting: Boolean = savedStateHandle["multiple"] ?: true
    val maxSelect: Int = savedStateHandle["max_select"] ?: 10
    val spanCount = 3

    private val _isExpanded = MutableStateFlow(false)
    val isExpanded: StateFlow<Boolean> = _isExpanded.asStateFlow()
    private val _albums = MutableStateFlow<List<PhotoGroup>>(emptyList())
    val albums: StateFlow<List<PhotoGroup>> = _albums.asStateFlow()

    /** The album shown: all photos at first. */
    private val _photos = MutableStateFlow<PhotoGroup?>(null)
    val photos: StateFlow<PhotoGroup?> = _photos.asStateFlow()

    /** The selected photos, in the order they were picked. */
    private val _selectedPhoto = MutableStateFlow<List<Photo>>(emptyList())
    val selectedPhoto: StateFlow<List<Photo>> = _selectedPhoto.asStateFlow()
    val itemCount: StateFlow<Int> = _selectedPhoto.map { it.size }.stateIn(scope(), SharingStarted.Eagerly, 0)

    /** Access to some photos only (Android 14's partial access): the user may change the choice. */
    private val _canModify = MutableStateFlow(false)
    val canModify: StateFlow<Boolean> = _canModify.asStateFlow()

    /** Asks for the photo permission where it is missing, then reads the albums again. */
    fun refresh() {
        scope().launch {
            if (!hasAccess()) sessionStore.requestPermission(RequiredPermissions.get())
            _canModify.value = Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
                    !sessionStore.isPermissionGranted(Manifest.permission.READ_MEDIA_IMAGES) &&
                    sessionStore.isPermissionGranted(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
            if (!hasAccess()) return@launch
            val groups = photoSource.loadPhotos(excludeScreenshots = false, ignoreImageTypeList = emptyList())
            _albums.value = groups
            _photos.value = groups.firstOrNull { it.name == _photos.value?.name } ?: groups.firstOrNull()
            // photos no longer on the device leave the selection
            val uris = groups.firstOrNull()?.photos.orEmpty().map { it.uri }.toSet()
            _selectedPhoto.value = _selectedPhoto.value.filter { it.uri in uris }
        }
    }

    private fun hasAccess() = _canModify.value || RequiredPermissions.get().all(sessionStore::isPermissionGranted)

    fun onClickExpand() {
        _isExpanded.value = !_isExpanded.value
    }

    fun onClickExpandItem(group: PhotoGroup) {
        _photos.value = group
        _isExpanded.value = false
    }

    /** [isAttached]: the photo is to join the selection (else it leaves it). */
    fun onClickItem(activity: Activity, item: Photo, isAttached: Boolean) {
        if (!item.isIncluded) return
        if (!isSelecting) return dispatch(NavigationBack(mapOf(KEY_PHOTOS to arrayOf(item.uri))))
        val selection = _selectedPhoto.value
        when {
            !isAttached -> _selectedPhoto.value = selection.filter { it.uri != item.uri }
            selection.size >= maxSelect ->
                Toast.makeText(activity, activity.getString(R.string.pick_photos_max, maxSelect), Toast.LENGTH_SHORT).show()
            else -> _selectedPhoto.value = selection + item
        }
    }

    fun onClickAttach() {
        if (_selectedPhoto.value.isEmpty()) return
        dispatch(NavigationBack(mapOf(KEY_PHOTOS to _selectedPhoto.value.map { it.uri }.toTypedArray())))
    }

    /** The partial-access sheet: choosing more photos asks for the permission again. */
    fun onClickPermissionModify() = dispatch(NavigationAction.NavigationOpenPage(PopupType.PHOTO_ACCESS_MANAGE) { result ->
        if (result.getBoolean(KEY_RESELECT)) scope().launch {
            sessionStore.requestPermission(RequiredPermissions.get())
            refresh()
        }
    })

    companion object {
        const val ACTION = "com.meltatec.intent.action.PICK_PHOTOS"
        const val KEY_PHOTOS = "photos"
        const val KEY_RESELECT = "reselect"
    }
}
