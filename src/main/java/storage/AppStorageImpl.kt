/*
 * Implements AppStorage over the Application it is given, adding no members.
 */
package storage

import android.app.Application

class AppStorageImpl(private val app: Application) : AppStorage
