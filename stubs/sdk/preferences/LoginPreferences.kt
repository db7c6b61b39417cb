// Stand-in for the Naver login SDK's preferences (not served by any registry): the client's id and
// secret and what the SDK's login kept for the token requests, held in memory while the app runs.
package preferences

object LoginPreferences {
    /** By name: client_id, client_secret, authorization_code, session_token, refresh_token, login_key. */
    val values = mutableMapOf<String, String>()

    fun getClientId() = values["client_id"]

    fun getClientSecret() = values["client_secret"]

    fun getAuthorizationCode() = values["authorization_code"]

    fun getSessionToken() = values["session_token"]

    fun getRefreshToken() = values["refresh_token"]

    fun getLoginKey() = values["login_key"]
}
