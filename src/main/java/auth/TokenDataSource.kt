package auth

import app.network.ApiClient
import com.meltatec.feature.auth.data.api.TokenAPI
import com.meltatec.feature.auth.data.dao.sign.NewRequestSignUp
import com.meltatec.feature.auth.data.dao.sign.RequestSignIn
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response
import prefs.PreferenceProvider

/** TokenRepository over TokenAPI, keeping the token in the preferences. */
class TokenDataSource(api: ApiClient, private val preferences: PreferenceProvider) : TokenRepository {
    private val tokenApi = api.createService(TokenAPI::class.java)

    override suspend fun refresh() {
        if (preferences.getString(KEY_ACCESS_TOKEN).first().isNullOrEmpty()) {
            store(tokenApi.getAnonymousToken().token)
        }
    }

    override suspend fun loginWithEmail(email: String, password: String) = store(tokenApi.signIn(RequestSignIn(email, password)).token)

    override suspend fun signUpEmail(request: NewRequestSignUp) = store(tokenApi.signUpEmail(request).token)

    private suspend fun store(token: String) = preferences.edit { it.putString(KEY_ACCESS_TOKEN, token) }

    override suspend fun clear() = preferences.edit { it.putString(KEY_ACCESS_TOKEN, null) }

    /** Sends the stored token as "Authorization: Bearer …" with every request. */
    class TokenInterceptor(private val preferences: PreferenceProvider) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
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
