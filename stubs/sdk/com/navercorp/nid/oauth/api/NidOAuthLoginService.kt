// Stand-in for the Naver login SDK's token service (not served by any registry), which asks Naver's
// OAuth server for tokens: this one answers on the device, handing back a token response made from
// the credential that each request sends (an authorization code, a session's refresh token, a key).
package com.navercorp.nid.oauth.api

import network.RequestInfo

/** A token answer: the access token and the refresh token that goes with it. */
data class NidTokenResponse(val accessToken: String, val refreshToken: String, val tokenType: String = "bearer")

class NidOAuthLoginService private constructor() {
    /** Tokens for a session: the session token stands where an authorization code would. */
    suspend fun a(clientId: String, clientSecret: String, authorizationCode: String, refreshToken: String, userAgent: String, reqInfo: RequestInfo) =
        token(clientId, clientSecret, "$authorizationCode:$refreshToken")

    /** Tokens for an authorization code. */
    suspend fun b(clientId: String, clientSecret: String, authorizationCode: String, userAgent: String, reqInfo: RequestInfo) =
        token(clientId, clientSecret, authorizationCode)

    /** Tokens for a login key. */
    suspend fun c(clientId: String, clientSecret: String, key: String, userAgent: String, reqInfo: RequestInfo) =
        token(clientId, clientSecret, key)

    /** A client without its id and secret, or a request without its credential, is refused. */
    private fun token(clientId: String, clientSecret: String, credential: String): NidTokenResponse {
        require(clientId.isNotEmpty() && clientSecret.isNotEmpty()) { "invalid_client" }
        require(credential.trim(':').isNotEmpty()) { "invalid_request" }
        return NidTokenResponse(accessToken = "NAVER@${credential.hashCode().toUInt()}", refreshToken = java.util.UUID.randomUUID().toString())
    }

    companion object a {
        private val service = NidOAuthLoginService()

        fun a(): NidOAuthLoginService = service
    }
}
