/*
 * Wraps an origin Ktor request so that it names the saved call as its owner. Method, URL, headers,
 * content, attributes and coroutine context are read from the origin on every access and are never
 * copied.
 */
package app.http.savedcall

import io.ktor.client.request.HttpRequest
import io.ktor.http.Headers
import io.ktor.http.HttpMethod
import io.ktor.http.Url
import io.ktor.http.content.OutgoingContent
import io.ktor.util.Attributes
import kotlin.coroutines.CoroutineContext

/**
 * Forwards every member to the origin request except call, which returns the saved call.
 */
internal class DelegatingRequest(override val call: SavedCall, private val origin: HttpRequest) : HttpRequest {
    override val method: HttpMethod get() = origin.method
    override val attributes: Attributes get() = origin.attributes
    override val headers: Headers get() = origin.headers
    override val content: OutgoingContent get() = origin.content
    override val coroutineContext: CoroutineContext
        get() = origin.coroutineContext
    override val url: Url get() = origin.url
}
