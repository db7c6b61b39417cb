package app.permission

import android.Manifest
import android.os.Build

/** The permissions the app's photo features need on this device. */
object RequiredPermissions {
    fun get(): Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
}
