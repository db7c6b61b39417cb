/*
 * Three suspend login calls to NidOAuthLoginService. Each one reads the client ID and secret from
 * LoginPreferences plus one further stored credential: an authorization code, a session token with
 * a refresh token, or a login key. Any missing preference value is sent as an empty string. All
 * three send the same fixed userAgent text and a RequestInfo created anew for each call.
 */
package app.login

import com.navercorp.nid.oauth.api.NidOAuthLoginService
import network.RequestInfo
import preferences.LoginPreferences

class NidLoginRequester {
    suspend fun requestLogin() =
        NidOAuthLoginService.a.a().b(
            clientId = LoginPreferences.getClientId().orEmpty(),
            clientSecret = LoginPreferences.getClientSecret().orEmpty(),
            authorizationCode = LoginPreferences.getAuthorizationCode().orEmpty(),
            userAgent = "android-5.9.1",
            reqInfo = RequestInfo.create(),
        )


    /**
     * The stored session token is passed in the authorizationCode argument, together with the
     * stored refresh token.
     */
    suspend fun requestLoginWithSession() =
        NidOAuthLoginService.a.a().a(
            clientId = LoginPreferences.getClientId().orEmpty(),
            clientSecret = LoginPreferences.getClientSecret().orEmpty(),
            authorizationCode = LoginPreferences.getSessionToken().orEmpty(),
            refreshToken = LoginPreferences.getRefreshToken().orEmpty(),
            userAgent = "android-5.9.1",
            reqInfo = RequestInfo.create(),
        )

    suspend fun requestLoginWithKey() =
        NidOAuthLoginService.a.a().c(
            clientId = LoginPreferences.getClientId().orEmpty(),
            clientSecret = LoginPreferences.getClientSecret().orEmpty(),
            key = LoginPreferences.getLoginKey().orEmpty(),
            userAgent = "android-5.9.1",
            reqInfo = RequestInfo.create(),
        )
}
