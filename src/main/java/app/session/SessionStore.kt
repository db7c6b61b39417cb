package app.session

import android.app.Activity

/** The app's runtime permissions: whether they are held, and asking the user for them. */
interface SessionStore {
    fun hasPermissions(activity: Activity, vararg permission: String): Boolean

    /** Asks for [permissions] on the screen in front; true when all are granted. */
    suspend fun requestPermission(permissions: Array<String>): Boolean

    fun isPermissionGranted(permission: String): Boolean
}
