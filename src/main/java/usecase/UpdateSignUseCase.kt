package usecase

import app.user.UserRepository
import com.meltatec.arch.user.entity.User
import javax.inject.Inject

/** After a sign-in or sign-up: fetches the member that the new token belongs to and caches it. */
class UpdateSignUseCase @Inject constructor(private val userRepository: UserRepository) {
    suspend operator fun invoke(): User = userRepository.fetchMe()
}
