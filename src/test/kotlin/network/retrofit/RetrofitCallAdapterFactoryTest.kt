/*
 * Uses MockWebServer with queued answers to check RetrofitApiClient's call handling. A 200 body
 * parses into the return type. A 400 becomes ResponseKnownException with its status and parsed
 * RestError. A stopped server becomes IllegalRequestException. It also checks that the path joins
 * the base URL and prefix, and checks the User-Agent.
 */
package network.retrofit

import app.network.RetrofitApiClient
import com.meltatec.util.exception.IllegalRequestException
import com.meltatec.util.exception.ResponseKnownException
import com.meltatec.util.exception.RestError
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.http.GET

@RunWith(RobolectricTestRunner::class)
class RetrofitCallAdapterFactoryTest {
    interface ErrorApi {
        @GET("errors/")
        suspend fun get(): RestError
    }

    @Test
    fun answersParseAndErrorsMapToTheAppsExceptions() = runBlocking {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("""{"code":"1","message":"ok"}"""))
        server.enqueue(MockResponse().setResponseCode(400).setBody("""{"code":"13","message":"인증번호가 틀렸습니다"}"""))
        server.start()
        // trimEnd drops the trailing slash of the root URL, so the request path comes out as
        // /api/errors/.
        val api = RetrofitApiClient(server.url("").toString().trimEnd('/'), "api/").createService(ErrorApi::class.java)

        assertEquals(RestError("1", "ok"), api.get())
        try {
            api.get()
            fail()
        } catch (e: ResponseKnownException) {
            assertEquals(400, e.code)
            assertEquals(RestError("13", "인증번호가 틀렸습니다"), e.detail)
        }
        // takeRequest returns the first recorded request. Both requests share the same path and
        // headers.
        val request = server.takeRequest()
        assertEquals("/api/errors/", request.path)
        assertTrue(request.getHeader("User-Agent")!!.startsWith("Aglo"))

        server.shutdown()
        try {
            api.get()
            fail()
        } catch (e: IllegalRequestException) {
            assertTrue(e.message!!.startsWith("통신요청실패"))
        }
    }
}
