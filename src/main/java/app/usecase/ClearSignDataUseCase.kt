/*
 * Signs out locally by clearing stored tokens first, then stored member data.
 */
package app.usecase

import app.user.UserRepository
import auth.TokenRepository

/**
 * 토큰 데이터와 회원 데이터를 차례로 삭제한다.
 */
class ClearSignDataUseCase(
    private val tokenRepository: TokenRepository,
    private val userRepository: UserRepository
) {
    suspend operator fun invoke() {
        // If this throws, member data is left uncleared.
        tokenRepository.clear()
        userRepository.clear()
    }
}
