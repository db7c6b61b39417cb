/*
 * Updates only the night push permission, then refreshes the user to reflect it.
 */
package app.user.push

import app.user.UserRepository

class NightPushAllowUseCase(
    private val userRepository: UserRepository
) {

    suspend operator fun invoke(allowed: Boolean) {
        userRepository.updateNightPushAllow(allowed)
        userRepository.refreshUser()
    }
}
