package app.http.savedcall

import Pb.W_2
import Pb.m_2
import Pb.v_2
import kotlin.coroutines.CoroutineContext

/**
 * Forwards every member to the origin request except Y0, which returns the saved call.
 */
internal class DelegatingRequest(private val call: SavedCall, private val origin: Lb.b_2) : Lb.b_2 {
    override fun L0(): v_2 = origin.L0()
    override fun P0(): Ub.b_2 = origin.P0()
    override fun a(): m_2 = origin.a()
    override fun Y0(): SavedCall = call
    override val coroutineContext: CoroutineContext
        get() = origin.coroutineContext
    override fun l(): W_2 = origin.l()
}
