/*
 * For Call<T> service methods, hands the next call adapter an ErrorCall wrapper so that enqueue
 * callbacks see failures as exceptions. A non-2xx response reaches onFailure as a
 * ResponseKnownException. It carries the code, a RestError parsed with Gson when possible, the raw
 * error body and a dump of headers, response, request and request body. A transport failure
 * arrives as IllegalRequestException with the request text in its message.
 */
package network.retrofit

import okio.Buffer
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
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
internal class RetrofitCallAdapterFactory : CallAdapter.Factory() {

    override fun get(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit,
    ): CallAdapter<*, Call<*>>? {
        // Only Call with exactly one type argument is handled. Returning null leaves the type to
        // other factories.
        if (getRawType(type) != Call::class.java || type !is ParameterizedType || type.actualTypeArguments.size != 1) return null
        // nextCallAdapter skips this factory, so the adapter that would serve the type without it
        // does the adapting, given the wrapped call.
        @Suppress("UNCHECKED_CAST")
        val delegateAdapter = retrofit.nextCallAdapter(this, type, annotations) as CallAdapter<Any, Call<*>>
        return ResponseCallAdapter(delegateAdapter)
    }

    private class ResponseCallAdapter(
        private val delegateAdapter: CallAdapter<Any, Call<*>>,
    ) : CallAdapter<Any, Call<*>> {

        /**
         * The body type comes from the delegate, so converters are chosen exactly as they would be
         * without this wrapper.
         */
        override fun responseType(): Type = delegateAdapter.responseType()

        override fun adapt(call: Call<Any>): Call<*> = delegateAdapter.adapt(ErrorCall(call))
    }

    /**
     * Every Call member except clone and enqueue forwards to delegate; execute therefore returns
     * error responses unchanged.
     */
    private class ErrorCall(private val delegate: Call<Any>) : Call<Any> by delegate {

        /**
         * The copy is wrapped again so that a retried call still converts errors.
         */
        override fun clone(): Call<Any> {
            val cloned = delegate.clone()
            return ErrorCall(cloned)
        }

        override fun enqueue(callback: Callback<Any>) {
            // 원본 콜백을 감싸서 실패 응답을 예외로 바꿔 전달함
            val wrappingCallback = ErrorWrappingCallback(callback, this)
            delegate.enqueue(wrappingCallback)
        }

        private fun buildError(response: Response<Any>): Throwable {
            // OkHttp's string() consumes the body, so the text is read once and kept for the
            // exception; a missing body gives null, which Gson turns into a null RestError.
            val errorRawJson = response.errorBody()?.string()
            val restError = try {
                GsonProvider.gson.fromJson(errorRawJson, RestError::class.java)
            } catch (e: JsonSyntaxException) {
                null
            }
            val headers = response.headers()
            val rawResponse = response.raw()
            val rawRequest = response.raw().request
            // Any failure while copying the request body into the buffer stays in the Result, and
            // getOrNull then prints null in the message.
            val requestBodyRaw = runCatching { response.raw().request.body?.let { requestBody ->
                val buffer = Buffer()
                requestBody.writeTo(buffer)
                buffer.readUtf8()
            } }
            val responseErrorMessage = "\n" +
                    "$headers\n" +
                    "$rawResponse\n" +
                    "$rawRequest\n" +
                    "RequestBody${requestBodyRaw.getOrNull()}"
            return ResponseKnownException(
                response.code(),
                restError,
                errorRawJson,
                responseErrorMessage,
                HttpException(response),
            )
        }

        private class ErrorWrappingCallback(
            private val callback: Callback<Any>,
            private val errorCall: ErrorCall,
        ) : Callback<Any> {

            /**
             * Successful responses pass through untouched; any other response is converted into an
             * exception here.
             */
            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                if (response.isSuccessful) {
                    callback.onResponse(call, response)
                } else {
                    val throwable = errorCall.buildError(response)
                    callback.onFailure(call, throwable)
                }
            }

            override fun onFailure(call: Call<Any>, t: Throwable) {
                // Request failures are wrapped together with call.request() in the message, and the
                // original cause is kept.
                callback.onFailure(call, IllegalRequestException("통신요청실패 ${call.request()}", t))
            }
        }
    }
}
