package com.meltatec.aglo.launch

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import org.robolectric.Robolectric
import java.io.File

/**
 * Stand-in for the device's photo store (MediaStore's images), which Robolectric lacks: the "media"
 * provider over an in-memory table of PNG files that the run made, so that PhotoRepository's own
 * query (its projection and sort order) runs on them; a photo's content URI opens its file.
 */
class MediaStoreProvider : ContentProvider() {
    private val db = SQLiteDatabase.create(null).apply {
        execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _display_name TEXT, width INTEGER, height INTEGER, bucket_display_name TEXT, is_favorite INTEGER, _data TEXT)")
    }

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor =
        db.query("images", projection, selection, args, null, null, sortOrder)

    override fun getType(uri: Uri) = "image/png"

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        db.rawQuery("SELECT _data FROM images WHERE _id = ?", arrayOf(uri.lastPathSegment)).use { row ->
            check(row.moveToFirst()) { "no photo $uri" }
            ParcelFileDescriptor.open(File(row.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY)
        }

    /** Writes a [color] PNG of [size] into [dir] and adds it to the store under [bucket]. */
    fun addPhoto(dir: File, name: String, bucket: String, color: Int, size: Int = 64, favorite: Boolean = false): Uri {
        val file = File(dir, name).apply { parentFile?.mkdirs() }
        file.outputStream().use { Bitmap.createBitmap(IntArray(size * size) { color }, size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val id = db.insert("images", null, ContentValues().apply {
            put("_display_name", name)
            put("width", size)
            put("height", size)
            put("bucket_display_name", bucket)
            put("is_favorite", if (favorite) 1 else 0)
            put("_data", file.path)
        })
        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id.toString())
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0

    companion object {
        fun install(): MediaStoreProvider = Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
    }
}
