/*
 * Builds a Retrofit.Builder for baseUrl/endPoint with the shared Gson converter, optionally
 * wrapped in KeepCheckingConverterFactory. It adds the error-converting call adapter and a
 * callback executor; callers still call build().
 */
package network.retrofit

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import serialize.GsonProvider

object RetrofitClientFactory {

    fun createRetrofitBuilder(
        baseUrl: String,
        endPoint: String,
        checkObfuscatedTypes: Boolean,
    ): Retrofit.Builder {
        // Each call creates a new executor whose SynchronousQueue holds no tasks, so with 30
        // threads busy a further callback is rejected; idle threads above 5 end after 15 seconds.
        return Retrofit.Builder()
            .baseUrl("$baseUrl/$endPoint")
            .apply {
                val gsonConverterFactory = if (checkObfuscatedTypes) {
                    GsonConverterFactory.create(GsonProvider.gson).let {
                        KeepCheckingConverterFactory(it)
                    }
                } else GsonConverterFactory.create(GsonProvider.gson)
                addConverterFactory(gsonConverterFactory)
            }
            .addCallAdapterFactory(RetrofitCallAdapterFactory())
            .callbackExecutor(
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
