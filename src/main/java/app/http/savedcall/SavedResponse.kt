/*
 * Stands in for an origin response once its body has been read into memory. Status, version,
 * timestamps, headers and coroutine context are read from the origin once, at construction; the
 * body comes only from the byte array.
 */
@file:OptIn(InternalAPI::class)

package app.http.savedcall

import io.ktor.utils.io.InternalAPI
import io.ktor.client.statement.HttpResponse
import io.ktor.http.Headers
import io.ktor.http.HttpProtocolVersion
import io.ktor.http.HttpStatusCode
import io.ktor.util.date.GMTDate
import io.ktor.utils.io.ByteReadChannel
import kotlin.coroutines.CoroutineContext

internal class SavedResponse(
    override val call: SavedCall,
    private val body: ByteArray,
    origin: HttpResponse,
) : HttpResponse() {
    /**
     * Read eagerly here, so later property reads never go back to the origin response.
     */
    private val savedStatus: HttpStatusCode = origin.status
    private val savedVersion: HttpProtocolVersion = origin.version
    private val savedRequestTime: GMTDate = origin.requestTime
    private val savedResponseTime: GMTDate = origin.responseTime
    private val savedHeaders: Headers = origin.headers
    override val coroutineContext: CoroutineContext = origin.coroutineContext

    override val headers: Headers get() = savedHeaders
    /**
     * Builds a new channel from the start of the same bytes on each read, so the body can be
     * consumed more than once.
     */
    override val rawContent: ByteReadChannel get() = ByteReadChannel(body)
    override val requestTime: GMTDate get() = savedRequestTime
    override val responseTime: GMTDate get() = savedResponseTime
    override val status: HttpStatusCode get() = savedStatus
    override val version: HttpProtocolVersion get() = savedVersion
}
