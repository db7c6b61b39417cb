/*
 * OkHttp interceptor that sets the User-Agent header on every request, replacing any existing
 * value, with a value UserAgentFactory creates per request.
 */
package app.login

import okhttp3.Interceptor
import okhttp3.Response
import network.UserAgentFactory
import java.io.IOException

class UserAgentInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(
        chain
            .request()
            .newBuilder()
            .header("User-Agent", UserAgentFactory.create())
            .build(),
    )
}
