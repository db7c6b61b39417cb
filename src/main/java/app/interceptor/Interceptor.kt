/*
 * Intercepts a request through a chain exposing its request and response info.
 */
package app.interceptor

import app.request.Request
import app.response.Response
import app.response.ResponseInfo

interface Interceptor {
    suspend fun intercept(chain: Chain): Response

    interface Chain {
        fun request(): Request

        fun responseInfo(): ResponseInfo
    }
}
