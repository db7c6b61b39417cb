/*
 * Sends the three password recovery calls to a service built from the injected client, and wraps
 * each set of arguments into a request body from a map with snake_case keys. recoverPassword sends
 * email and mobile, and validatePasswordAuth sends a public code plus an auth code. Both map the
 * response into a RecoveryResult with the remaining seconds, but its first value is publicCode in
 * one and accessCode in the other. resetPassword sends an access code with the new password and
 * returns nothing.
 */
package auth.datasource

import model.RecoveryResult
import app.network.ApiClient
import repository.AccountRecoveryRepository
import com.meltatec.feature.auth.data.api.AccountRecoveryAPI

/**
 * Implements ApiClient by forwarding every member to api.
 */
class AccountRecoveryDataSource(
    private val api: ApiClient
) : AccountRecoveryRepository, ApiClient by api {

    /**
     * The service is built once, when the object is constructed, and every method reuses it.
     */
    private val accountRecoveryApi = api.createService(AccountRecoveryAPI::class.java)

    override suspend fun resetPassword(accessCode: String, newPassword: String) {
        accountRecoveryApi.resetPassword(
            buildRequestBody(mapOf(
                "access_code" to accessCode,
                "new_password" to newPassword
            ))
        )
    }

    override suspend fun recoverPassword(email: String, mobile: String): RecoveryResult =
        accountRecoveryApi.recoverPassword(
            buildRequestBody(mapOf(
                "email" to email,
                "mobile" to mobile
            ))
        ).run {
            // Here the first value of RecoveryResult is the response's publicCode.
            RecoveryResult(
                publicCode,
                remainSeconds
            )
        }

    override suspend fun validatePasswordAuth(publicCode: String, authCode: String): RecoveryResult =
        accountRecoveryApi.validatePasswordAuth(
            buildRequestBody(mapOf(
                "public_code" to publicCode,
                "auth_code" to authCode
            ))
        ).run {
            // The same result type carries accessCode in its first slot here, so callers must know
            // which call produced it.
            RecoveryResult(
                accessCode,
                remainSeconds
            )
        }
}
