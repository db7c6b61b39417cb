/*
 * Builds the app's AuthProvider from the Application plus the SDK key and device name read from an
 * EnvironmentVariableProvider.
 */
package app.init

import android.app.Application
import app.support.EnvironmentVariableProvider
import auth.AuthProvider
import authinit.createAuthProvider

abstract class ServiceLocator {

    companion object {

        fun create(
            app: Application,
            environmentVariableProvider: EnvironmentVariableProvider
        ): AuthProvider {

            // Both values are read on each call and passed by position, so their order must match
            // createAuthProvider's parameters.
            val authProvider = createAuthProvider(
                app,
                environmentVariableProvider.sdkKey(),
                environmentVariableProvider.deviceName(),
            )

            return authProvider
        }

    }

}
