package repository

import model.RecoveryResult

/** Finding a password again: a code sent to the account's phone, then a new password. */
interface AccountRecoveryRepository {
    suspend fun resetPassword(accessCode: String, newPassword: String)

    suspend fun recoverPassword(email: String, mobile: String): RecoveryResult

    suspend fun validatePasswordAuth(publicCode: String, authCode: String): RecoveryResult
}
