package auth

/** The app token that requests carry. */
interface TokenRepository {
    /** Makes sure a token is held: without one, an anonymous token is fetched and stored. */
    suspend fun refresh()

    /** Signs in with an email and password and keeps the member's token; a refused sign-in throws. */
    suspend fun loginWithEmail(email: String, password: String)

    /** Forgets the token (sign-out). */
    suspend fun clear()
}
