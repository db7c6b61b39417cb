package app.login

import ie.D_2
import ie.w_2
import network.UserAgentFactory
import java.io.IOException

class UserAgentInterceptor : w_2 {

    @Throws(IOException::class)
    override fun a(chain: w_2.a_2): D_2 = chain.a(
        chain
            .k()
            .i()
            .d("User-Agent", UserAgentFactory.create())
            .b(),
    )
}
