/*
 * Answers the session store's permission questions. hasPermissions delegates to PermissionUtils
 * with the given activity. isPermissionGranted checks the held context against PERMISSION_GRANTED.
 * requestPermission passes a copy of the array to the shared PermissionRequest, suspends on await
 * and returns its isGranted flag.
 */
package app.provider

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.permission.PermissionRequest
import app.permission.PermissionUtils
import app.session.SessionStore

class PermissionProviderImpl(private val context: Context) : SessionStore {
    override fun hasPermissions(activity: Activity, vararg permission: String): Boolean {
        return PermissionUtils.hasPermissions(
            activity,
            *permission
        )
    }

    override suspend fun requestPermission(permissions: Array<String>): Boolean {
        return PermissionRequest.instance.get()
            .request(permissions.copyOf())
            .await()
            .isGranted
    }

    override fun isPermissionGranted(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
}
