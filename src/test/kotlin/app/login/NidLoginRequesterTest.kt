/*
 * Fills LoginPreferences with a client id, a secret and one credential for each login path. It
 * then checks that the three NidLoginRequester requests return distinct access tokens.
 */
package app.login

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import preferences.LoginPreferences

class NidLoginRequesterTest {
    /** Each request sends its own stored credential: the code, the session's tokens, the key. */
    @Test
    fun theThreeRequestsSendTheirOwnCredential() = runBlocking {
        LoginPreferences.values += mapOf(
            "client_id" to "aglo", "client_secret" to "secret", "authorization_code" to "code",
            "session_token" to "session", "refresh_token" to "refresh", "login_key" to "key",
        )
        val requester = NidLoginRequester()
        val tokens = listOf(requester.requestLogin(), requester.requestLoginWithSession(), requester.requestLoginWithKey())
        assertEquals(3, tokens.map { it.accessToken }.toSet().size)
        // Giving the key the same value as the authorization code makes key login return the code
        // login's token, so the token follows the credential value rather than the path used.
        LoginPreferences.values["login_key"] = "code"
        assertEquals(tokens[0].accessToken, requester.requestLoginWithKey().accessToken)
    }
}
