package app.http.savedcall

import io.ktor.utils.io.ByteReadChannel

internal class SavedCall(
    client: Bb.c_2,
    request: Lb.b_2,
    response: Mb.c_2,
    private val body: ByteArray,
) : Cb.a_2(client) {
    /**
     * Always reusable, because f() builds a fresh channel over the same bytes each time.
     */
    private val isReusable: Boolean = true

    init {
        h(DelegatingRequest(this, request))
        i(SavedResponse(this, body, response))

        Cb.f_2.a(io.ktor.http.c_2.b(response), body.size, request.L0())
    }

    override fun b(): Boolean = isReusable

    override suspend fun f(): ByteReadChannel = ByteReadChannel(body)
}
