package app.http.savedcall

import Pb.m_2
import Pb.w_2
import Pb.x_2
import io.ktor.utils.io.ByteReadChannel
import kotlin.coroutines.CoroutineContext

internal class SavedResponse(
    private val call: SavedCall,
    private val body: ByteArray,
    origin: Mb.c_2,
) : Mb.c_2() {
    /**
     * These values are read from origin once, at construction, and the getters return the stored
     * copies.
     */
    private val status: x_2 = origin.e()
    private val version: w_2 = origin.f()
    private val requestTime: Xb.b_2 = origin.c()
    private val responseTime: Xb.b_2 = origin.d()
    private val headers: m_2 = origin.a()
    override val coroutineContext: CoroutineContext = origin.coroutineContext

    override fun a(): m_2 = headers
    /**
     * Creates a new channel on every call, so the body can be read more than once.
     */
    override fun b(): ByteReadChannel = ByteReadChannel(body)
    override fun c(): Xb.b_2 = requestTime
    override fun d(): Xb.b_2 = responseTime
    override fun e(): x_2 = status
    override fun f(): w_2 = version
    override fun Y0(): SavedCall = call
}
