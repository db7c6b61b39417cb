package auth

/** The app token that requests carry. */
interface TokenRepository {
    /** Makes sure a token is held: without one, an anonymous token is fetched and stored. */
    suspend fun refresh()

    /** Forgets the token (sign-out). */
    suspend fun clear()
}
