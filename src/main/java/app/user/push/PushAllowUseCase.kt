/*
 * Updates the push permission, then refreshes the user to pick up the value.
 */
package app.user.push

import app.user.UserRepository

class PushAllowUseCase(
    private val userRepository: UserRepository
) {

    suspend operator fun invoke(allowed: Boolean) {
        userRepository.updatePushAllow(allowed)
        userRepository.refreshUser()
    }
}
