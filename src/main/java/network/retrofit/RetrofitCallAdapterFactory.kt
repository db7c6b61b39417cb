package network.retrofit

import Be.E_2
import Be.F_2
import Be.d_2
import Be.e_2
import Be.f_2
import com.meltatec.util.exception.IllegalRequestException
import com.meltatec.util.exception.ResponseKnownException
import com.meltatec.util.exception.RestError
import com.google.gson.JsonSyntaxException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.HttpException
import serialize.GsonProvider

/**
 * 실패한 응답은 [ResponseKnownException]으로, 요청 실패는 [IllegalRequestException]으로 바꿔 전달하는 콜어댑터 팩토리
 */
internal class RetrofitCallAdapterFactory : e_2.a_2() {

    override fun a(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: F_2,
    ): e_2<*, d_2<*>>? {
        // Only d_2 with exactly one type argument is handled. Returning null leaves the type to
        // other factories.
        if (e_2.a_2.c(type) != d_2::class.java || type !is ParameterizedType || type.actualTypeArguments.size != 1) return null
        @Suppress("UNCHECKED_CAST")
        val delegateAdapter = retrofit.d(this, type, annotations) as e_2<Any, d_2<*>>
        return ResponseCallAdapter(delegateAdapter)
    }

    private class ResponseCallAdapter(
        private val delegateAdapter: e_2<Any, d_2<*>>,
    ) : e_2<Any, d_2<*>> {

        override fun a(): Type = delegateAdapter.a()

        /**
         * Every call from the delegate is wrapped, so its failures reach callers as the exceptions
         * below.
         */
        override fun b(call: d_2<Any>): d_2<*> = delegateAdapter.b(ErrorCall(call))
    }

    private class ErrorCall(private val delegate: d_2<Any>) : d_2<Any> by delegate {

        /**
         * The clone is wrapped again. Otherwise a cloned call would skip the error conversion.
         */
        override fun clone(): d_2<Any> {
            val cloned = delegate.clone()
            return ErrorCall(cloned)
        }

        override fun R(callback: f_2<Any>) {
            // 원본 콜백을 감싸서 실패 응답을 예외로 바꿔 전달함
            val wrappingCallback = ErrorWrappingCallback(callback, this)
            delegate.R(wrappingCallback)
        }

        private fun buildError(response: E_2<Any>): Throwable {
            // The error body may be missing. Text that fails to parse as RestError leaves
            // restError null instead of throwing.
            val errorRawJson = response.d()?.Z()
            val restError = try {
                GsonProvider.gson.k(errorRawJson, RestError::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }
            val headers = response.e()
            val rawResponse = response.h()
            val rawRequest = response.h().P0()
            // Reading the request body may fail. The failure is kept so the message is still
            // built, and then shows null.
            val requestBodyRaw = runCatching { response.h().P0().a()?.let { requestBody ->
                val buffer = we.e_2()
                requestBody.g(buffer)
                buffer.S1()
            } }
            val responseErrorMessage = "\n" +
                    "$headers\n" +
                    "$rawResponse\n" +
                    "$rawRequest\n" +
                    "RequestBody${requestBodyRaw.getOrNull()}"
            return ResponseKnownException(
                response.b(),
                restError,
                errorRawJson,
                responseErrorMessage,
                HttpException(response),
            )
        }

        private class ErrorWrappingCallback(
            private val callback: f_2<Any>,
            private val errorCall: ErrorCall,
        ) : f_2<Any> {

            override fun b(call: d_2<Any>, response: E_2<Any>) {
                // Successful responses pass through unchanged. Others reach the callback as a
                // failure carrying a ResponseKnownException.
                if (response.f()) {
                    callback.b(call, response)
                } else {
                    val throwable = errorCall.buildError(response)
                    callback.a(call, throwable)
                }
            }

            override fun a(call: d_2<Any>, t: Throwable) {
                // Request failures are wrapped together with call.k() in the message, and the
                // original cause is kept.
                callback.a(call, IllegalRequestException("통신요청실패 ${call.k()}", t))
            }
        }
    }
}
