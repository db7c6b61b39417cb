package photo

import android.net.Uri

/** A device image as PhotoRepository reads it: [index] in newest-first order, [category] its bucket. */
data class Photo(
    val index: Int,
    val category: String,
    val uri: Uri,
    val title: String,
    val width: Int,
    val height: Int,
    val isIncluded: Boolean,
    val isFavorite: Boolean,
)

/** An album: all photos, favourites, or one bucket. */
data class PhotoGroup(val name: String, val photos: List<Photo>)
