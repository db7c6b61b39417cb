/*
 * Updates the SMS permission, then refreshes the user to pick up the value.
 */
package app.user.push

import app.user.UserRepository

class SmsAllowUseCase(
    private val userRepository: UserRepository
) {

    suspend operator fun invoke(allowed: Boolean) {
        userRepository.updateSmsAllow(allowed)
        userRepository.refreshUser()
    }
}
