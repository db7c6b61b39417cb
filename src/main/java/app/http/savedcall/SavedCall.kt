package app.http.savedcall

import io.ktor.client.HttpClient
import io.ktor.client.call.HttpClientCall
import io.ktor.client.request.HttpRequest
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import io.ktor.http.contentLength
import io.ktor.utils.io.ByteReadChannel

internal class SavedCall(
    client: HttpClient,
    request: HttpRequest,
    response: HttpResponse,
    private val body: ByteArray,
) : HttpClientCall(client) {
    /**
     * Always reusable, because getResponseContent() builds a fresh channel over the same bytes each time.
     */
    private val isReusable: Boolean = true

    init {
        this.request = DelegatingRequest(this, request)
        this.response = SavedResponse(this, body, response)

        checkContentLength(response.contentLength(), body.size.toLong(), request.method)
    }

    override val allowDoubleReceive: Boolean get() = isReusable

    override suspend fun getResponseContent(): ByteReadChannel = ByteReadChannel(body)
}

/** A saved body must be as long as the response said, unless it gave no length or answered HEAD. */
internal fun checkContentLength(contentLength: Long?, bodySize: Long, method: HttpMethod) {
    if (contentLength == null || contentLength < 0 || method == HttpMethod.Head) return
    check(contentLength == bodySize) { "Content-Length is $contentLength but $bodySize bytes were read" }
}
