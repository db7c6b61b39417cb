/*
 * Loads every image in the device's external MediaStore collection, newest ID first, and returns
 * it as labeled groups: an all-photos group first, a favorites group only when some photo is a
 * favorite, then one group per non-empty bucket name. Screenshots and ignored file types are not
 * removed; isScreenshot and isIgnoredType only set each Photo's isIncluded flag. The query runs
 * inside suspendCancellableCoroutine and resumes once, with an empty list when the query returns
 * no cursor. A SecurityException is logged and rethrown.
 */
package app.gallery

import timber.log.Timber
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import gallery.R
import kotlinx.coroutines.suspendCancellableCoroutine
import photo.Photo
import photo.PhotoGroup
import java.util.concurrent.TimeoutException
import kotlin.coroutines.resume
import kotlin.time.Duration.Companion.seconds

class PhotoRepository(
    private val context: Context,
    ) : PhotoSource {


    /**
     * Case-insensitive substring match, so "Screenshot_01.png" and "my_screenshots.jpg" both
     * count.
     */
    override fun isScreenshot(displayName: String) =
        displayName.contains(other = "Screenshot", ignoreCase = true)

    override suspend fun loadPhotos(
        excludeScreenshots: Boolean,
        ignoreImageTypeList: List<String>,
    ): List<PhotoGroup> = suspendCancellableCoroutine { continuation ->
        // A photo is included unless it is an excluded screenshot or has an ignored file type.
        fun shouldInclude(displayName: String): Boolean =
            (!excludeScreenshots || !isScreenshot(displayName)) &&
                    !isIgnoredType(displayName, ignoreImageTypeList)

        try {
            // Start time for the slow-load log after the cursor is read.
            val startMillis = System.currentTimeMillis()

            val projection = arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                )
            // IS_FAVORITE is requested only on Android 11 (API 30, R) and newer, where MediaStore
            // defines it.
            val projectionAPI30: Array<String>
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                projectionAPI30 = projection.plus(MediaStore.Images.Media.IS_FAVORITE)
            } else {
                projectionAPI30 = projection
            }

            // Descending _ID puts the newest images first, and each Photo's index follows this
            // order, so index 0 is the highest ID.
            val sortOrder = "${MediaStore.Images.Media._ID} desc"
            val cursor = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projectionAPI30,
                null,
                null,
                sortOrder,
                )

            // A null cursor yields no groups at all, not even the all-photos group.
            if (cursor == null) {
                continuation.resume(emptyList())
                return@suspendCancellableCoroutine
            }

            // use closes the cursor even if reading a row throws.
            cursor.use {
                val arrayIndexId = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                val arrayIndexTitle = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
                val arrayIndexWidth = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH)
                val arrayIndexHeight = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT)
                val arrayIndexBucket = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                // Stays null below API 30, so every photo there gets isFavorite false.
                val arrayIndexFavorite =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.IS_FAVORITE)
                    } else {
                        null
                    }

                // Each element is the same cursor at its next row, so a row's values must be read
                // in mapIndexed before the lazy sequence advances; toList drives this one row at a
                // time.
                val photos = generateSequence {
                    if (cursor.moveToNext()) {
                        cursor
                    } else {
                        null
                    }
                }
                    .mapIndexed { index, cursor ->
                        val id = cursor.getLong(arrayIndexId)
                        // A null name becomes empty, which is never a screenshot and has the
                        // extension "".
                        val title = cursor.getString(arrayIndexTitle) ?: ""
                        val width = cursor.getInt(arrayIndexWidth)
                        val height = cursor.getInt(arrayIndexHeight)
                        val category = cursor.getString(arrayIndexBucket) ?: ""
                        val isIncluded = shouldInclude(title)
                        // Any positive stored value counts as a favorite.
                        val isFavorite = arrayIndexFavorite?.let { cursor.getInt(it) > 0 }
                            ?: false
                        Photo(
                            index,
                            category,
                            Uri.withAppendedPath(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                id.toString(),
                                ),
                            title,
                            width,
                            height,
                            isIncluded,
                            isFavorite,
                            )
                    }
                    .toList()

                // Photos with no bucket name stay only in the all-photos group; groupBy keeps
                // first-seen order, so buckets are ordered by their newest photo.
                val groups = photos.filter { it.category.isNotEmpty() }.groupBy { it.category }
                val pictureGroup = groups.map { PhotoGroup(it.key, it.value) }

                val elapsedMillis = System.currentTimeMillis() - startMillis
                // 5 seconds is 5000 ms; going over it is only logged, and the result is still
                // returned.
                val timeout = 5.seconds.inWholeMilliseconds
                if (elapsedMillis > timeout) {
                    Timber.d(TimeoutException("앨범 사진 가져오기 제한시간 초과:" + "elapsed:$elapsedMillis/" + "photo:${photos.size}"))
                }

                val photoGroups = mutableListOf<PhotoGroup>()
                // Always the first group, even when there are no photos.
                photoGroups.add(PhotoGroup(context.getString(R.string.all_photos), photos))

                if (photos.any { it.isFavorite }) {
                    photoGroups.add(PhotoGroup(context.getString(R.string.favorites), photos.filter { it.isFavorite }))
                }
                photoGroups.addAll(pictureGroup)
                continuation.resume(photoGroups)
            }
        } catch (e: SecurityException) {
            Timber.d(e)
            throw e
        }
    }

    /**
     * True if the device has a camera facing any direction.
     */
    override fun hasCamera(): Boolean = context
        .packageManager
        .hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)

    /**
     * Compares the text after the last dot exactly and case-sensitively: "a.JPG" misses ["jpg"],
     * "b.tar.gz" gives "gz", and a name without a dot gives "".
     */
    override fun isIgnoredType(displayName: String, ignoreImageTypeList: List<String>): Boolean =
        ignoreImageTypeList.contains(displayName.substringAfterLast('.', ""))

    companion object
}
