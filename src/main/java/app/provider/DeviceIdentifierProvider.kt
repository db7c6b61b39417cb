/*
 * Answers both the identity and environment interfaces from Android system values; only
 * sessionUuid is fixed per instance, the rest are read on each call.
 */
package app.provider

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import app.support.EnvironmentVariableProvider
import app.support.IdentifierProvider
import java.util.UUID

/** The device's ids: a new session id each start, the model as the device name, the Android id; [appVersion] is ApiConfig's. */
class DeviceIdentifierProvider(
    private val context: Context,
    override val baseUrl: String = "",
    private val appVersion: String = "",
) : IdentifierProvider, EnvironmentVariableProvider {
    /**
     * Random per instance, so each new provider means a new session.
     */
    override val sessionUuid: UUID = UUID.randomUUID()

    override val sessionId: String get() = sessionUuid.toString()

    /**
     * Returns the same model string as deviceName.
     */
    override val cachedId: String get() = Build.MODEL

    /**
     * Yields an empty string when ANDROID_ID is null.
     */
    @SuppressLint("HardwareIds")
    override suspend fun fetchIdentifier(): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()

    override fun osVersion(): String = Build.VERSION.RELEASE

    /**
     * The package name is what serves as the SDK key.
     */
    override fun sdkKey(): String = context.packageName

    override fun deviceName(): String = Build.MODEL

    override fun appVersion(): String = appVersion

    /**
     * The app's label as the package manager loads it.
     */
    override fun getValue(): String = context.applicationInfo.loadLabel(context.packageManager).toString()
}
