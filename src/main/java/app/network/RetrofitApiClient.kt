package app.network

import app.login.NoConnectivityInterceptor
import app.login.UserAgentInterceptor
import network.retrofit.RetrofitClientFactory
import okhttp3.CookieJar
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import serialize.GsonProvider

/**
 * ApiClient over Retrofit at [baseUrl]/[endPoint]: the app's Gson, the error-mapping call adapter,
 * and an OkHttp client that refuses to send without a network and sets the User-Agent; [interceptors]
 * (e.g. the token header) come after those; [cookieJar] keeps the API's cookies.
 */
class RetrofitApiClient(
    baseUrl: String,
    endPoint: String,
    interceptors: List<okhttp3.Interceptor> = emptyList(),
    cookieJar: CookieJar = CookieJar.NO_COOKIES,
) : ApiClient {
    private val retrofit = RetrofitClientFactory.createRetrofitBuilder(baseUrl, endPoint, checkObfuscatedTypes = true)
        .client(
            OkHttpClient.Builder()
                .addInterceptor(NoConnectivityInterceptor())
                .addInterceptor(UserAgentInterceptor())
                .apply { interceptors.forEach(::addInterceptor) }
                .cookieJar(cookieJar)
                .build()
        )
        .build()

    override fun <T> createService(clazz: Class<T>): T = retrofit.create(clazz)

    override suspend fun <T> withTransaction(block: suspend () -> T): T = block()

    override fun buildRequestBody(params: Map<String, Any?>): RequestBody =
        GsonProvider.gson.toJson(params).toRequestBody(ApiClient.jsonMediaType)
}
