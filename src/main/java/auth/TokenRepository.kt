package auth

import com.meltatec.feature.auth.data.dao.sign.NewRequestSignUp

/** The app token that requests carry. */
interface TokenRepository {
    /** Makes sure a token is held: without one, an anonymous token is fetched and stored. */
    suspend fun refresh()

    /** Signs in with an email and password and keeps the member's token; a refused sign-in throws. */
    suspend fun loginWithEmail(email: String, password: String)

    /** Registers a member by email and keeps its token; a refused sign-up throws. */
    suspend fun signUpEmail(request: NewRequestSignUp)

    /** Forgets the token (sign-out). */
    suspend fun clear()
}
