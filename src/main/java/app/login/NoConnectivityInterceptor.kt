/*
 * OkHttp interceptor that throws NoConnectivityException before any network work when NetworkState
 * reports a disconnection; otherwise it forwards an unchanged rebuilt copy of the request.
 */
package app.login

import com.navercorp.nid.exception.NoConnectivityException
import okhttp3.Interceptor
import okhttp3.Response
import network.NetworkState
import java.io.IOException

class NoConnectivityInterceptor : Interceptor {
    @Throws(NoConnectivityException::class, IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        if (NetworkState.isDisconnected()) throw NoConnectivityException()
        return chain.proceed(chain.request().newBuilder().build())
    }
}
