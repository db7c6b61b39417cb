package auth

import app.auth.AuthResult
import app.channel.SignChannel
import com.meltatec.feature.auth.data.dao.sign.NewRequestSignUp
import com.meltatec.feature.auth.data.dao.sign.RequestSignUp

/** The app token that requests carry. */
interface TokenRepository {
    /** Makes sure a token is held: without one, an anonymous token is fetched and stored. */
    suspend fun refresh()

    /** Signs in with an email and password and keeps the member's token; a refused sign-in throws. */
    suspend fun loginWithEmail(email: String, password: String)

    /** Registers a member by email and keeps its token; a refused sign-up throws. */
    suspend fun signUpEmail(request: NewRequestSignUp)

    /** Registers a channel account as a member and keeps its token; a refused sign-up throws. */
    suspend fun signUpChannel(request: RequestSignUp)

    /** What the server answers to a channel's access token. */
    suspend fun authenticate(signChannel: SignChannel, accessToken: String): AuthResult

    /** Keeps a channel's access token as the member's token. */
    suspend fun storeToken(signChannel: SignChannel, accessToken: String, refreshToken: String?, idToken: String?)

    /** Agrees to the terms for the member of a channel's access token. */
    suspend fun sendChannelAgreement(signChannel: SignChannel, accessToken: String)

    /** Adds the channel to its member once the terms are agreed; a refused one throws. */
    suspend fun registerWithChannel(signChannel: SignChannel, accessToken: String, refreshToken: String?, idToken: String?)

    /** Agrees to the terms for the member of an email and password. */
    suspend fun registerWithEmail(email: String, password: String)

    /** Forgets the token (sign-out). */
    suspend fun clear()
}
