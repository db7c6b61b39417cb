package app.login

import com.navercorp.nid.exception.NoConnectivityException
import ie.D_2
import ie.w_2
import network.NetworkState
import java.io.IOException

class NoConnectivityInterceptor : w_2 {
    @Throws(NoConnectivityException::class, IOException::class)
    override fun a(chain: w_2.a_2): D_2 {
        // Fails before sending anything when NetworkState reports no connection.
        if (NetworkState.isDisconnected()) throw NoConnectivityException()
        return chain.a(chain.k().i().b())
    }
}
