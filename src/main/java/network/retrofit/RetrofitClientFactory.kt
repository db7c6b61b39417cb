package network.retrofit

import Be.F_2
import Ce.a_2
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import serialize.GsonProvider

object RetrofitClientFactory {

    fun createRetrofitBuilder(
        baseUrl: String,
        endPoint: String,
        checkObfuscatedTypes: Boolean,
    ): F_2.b_2 {
        // The URL is baseUrl and endPoint joined by '/'. The executor's SynchronousQueue holds no
        // tasks, so once 30 threads are busy further tasks are rejected. Threads above 5 stop
        // after 15 idle seconds.
        return F_2.b_2()
            .d("$baseUrl/$endPoint")
            .apply {
                // Without the check, the Gson factory is used directly.
                val gsonConverterFactory = if (checkObfuscatedTypes) {
                    a_2.g(GsonProvider.gson).let {
                        KeepCheckingConverterFactory(it)
                    }
                } else a_2.g(GsonProvider.gson)
                b(gsonConverterFactory)
            }
            .a(RetrofitCallAdapterFactory())
            .g(
                ThreadPoolExecutor(
                    5, // corePoolSize
                    30, // maximumPoolSize
                    15, // keepAliveTime
                    TimeUnit.SECONDS, // unit
                    SynchronousQueue(), // workQueue
                )
            )
    }
}
