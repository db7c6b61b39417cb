/*
 * Handles tokens on top of TokenAPI, keeping a single access token under one preferences key.
 * Sign-in and sign-up calls store the token the server returns. The channel authenticate,
 * agreement and registration calls pass tokens through without storing them. The nested
 * interceptor reads the same key for every outgoing request, so whatever store or clear wrote last
 * is what later requests carry.
 */
package auth

import app.channel.SignChannel
import app.network.ApiClient
import com.google.gson.JsonObject
import com.meltatec.feature.auth.data.api.TokenAPI
import com.meltatec.feature.auth.data.dao.sign.NewRequestSignUp
import com.meltatec.feature.auth.data.dao.sign.RequestSignIn
import com.meltatec.feature.auth.data.dao.sign.RequestSignUp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import prefs.PreferenceProvider

/** TokenRepository over TokenAPI, keeping the token in the preferences. */
class TokenDataSource(api: ApiClient, private val preferences: PreferenceProvider) : TokenRepository {
    private val tokenApi = api.createService(TokenAPI::class.java)

    override suspend fun refresh() {
        // Fetches an anonymous token only when the stored value is null or empty, so a stored
        // login token is not replaced here.
        if (preferences.getString(KEY_ACCESS_TOKEN).first().isNullOrEmpty()) {
            store(tokenApi.getAnonymousToken().token)
        }
    }

    override suspend fun loginWithEmail(email: String, password: String) = store(tokenApi.signIn(RequestSignIn(email, password)).token)

    override suspend fun signUpEmail(request: NewRequestSignUp) = store(tokenApi.signUpEmail(request).token)

    override suspend fun signUpChannel(request: RequestSignUp) = store(tokenApi.unifiedSignUp(request).token)

    /**
     * The lowercased enum name is the path argument, so a constant GOOGLE would become google.
     */
    override suspend fun authenticate(signChannel: SignChannel, accessToken: String) =
        tokenApi.unifiedSignInOrUpChannel(signChannel.name.lowercase(), channelBody(accessToken, null, null)).toAuthResult()

    override suspend fun storeToken(signChannel: SignChannel, accessToken: String, refreshToken: String?, idToken: String?) = store(accessToken)

    override suspend fun sendChannelAgreement(signChannel: SignChannel, accessToken: String) =
        tokenApi.unifiedAgreeAccountTermsAgreementChannel(signChannel.name.lowercase(), channelBody(accessToken, null, null))

    override suspend fun registerWithChannel(signChannel: SignChannel, accessToken: String, refreshToken: String?, idToken: String?) {
        // Sends all three tokens, while authenticate and sendChannelAgreement send refresh and id
        // token as null.
        tokenApi.signInOrUpChannel(signChannel.name.lowercase(), channelBody(accessToken, refreshToken, idToken))
    }

    override suspend fun registerWithEmail(email: String, password: String) =
        tokenApi.unifiedAgreeAccountTermsAgreement(RequestSignIn(email, password))

    /** A channel's tokens as the JSON body of TokenAPI's channel paths. */
    private fun channelBody(accessToken: String, refreshToken: String?, idToken: String?) = JsonObject().apply {
        // addProperty with a null value stores a JSON null, so all three keys are present in the
        // body either way.
        addProperty("access_token", accessToken)
        addProperty("refresh_token", refreshToken)
        addProperty("id_token", idToken)
    }.toString().toRequestBody("application/json".toMediaType())

    private suspend fun store(token: String) = preferences.edit { it.putString(KEY_ACCESS_TOKEN, token) }

    override suspend fun clear() = preferences.edit { it.putString(KEY_ACCESS_TOKEN, null) }

    /** Sends the stored token as "Authorization: Bearer …" with every request. */
    class TokenInterceptor(private val preferences: PreferenceProvider) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            // intercept is synchronous, so runBlocking holds OkHttp's calling thread until the
            // first preference value arrives.
            val token = runBlocking { preferences.getString(KEY_ACCESS_TOKEN).first() }
            val request = chain.request().newBuilder()
                .apply { if (!token.isNullOrEmpty()) header("Authorization", "Bearer $token") }
                .build()
            return chain.proceed(request)
        }
    }

    companion object {
        private const val KEY_ACCESS_TOKEN = "ACCESS_TOKEN"
    }
}
