/*
 * Sets both regular and night push permission to one value, then reloads the user.
 */
package app.user.push

import app.user.UserRepository

class EventPushAllowUseCase(
    private val userRepository: UserRepository
) {

    suspend operator fun invoke(allowed: Boolean) {
        userRepository.updatePushAllow(allowed)
        userRepository.updateNightPushAllow(allowed)
        userRepository.refreshUser()
    }
}
