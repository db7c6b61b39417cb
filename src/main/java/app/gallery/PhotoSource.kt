/*
 * Contract for loading grouped photos with screenshot and file-type flags, the two name checks
 * behind them, and a camera check.
 */
package app.gallery

import photo.PhotoGroup

interface PhotoSource {
    fun isScreenshot(displayName: String): Boolean
    suspend fun loadPhotos(
        excludeScreenshots: Boolean,
        ignoreImageTypeList: List<String>
    ):List<PhotoGroup>
    fun hasCamera(): Boolean
    fun isIgnoredType(displayName: String, ignoreImageTypeList: List<String>): Boolean
}
