/*
 * Saves a mock client call with save() and checks that the saved response body reads the same text
 * twice and that the saved request keeps its URL.
 */
package app.http.savedcall

import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class SavedCallTest {
    @Test
    fun savedBodyReadsTwice() = runBlocking {
        // MockEngine answers every request with the same fixed body, so the test never touches the
        // network.
        val client = HttpClient(MockEngine { respond("hello body") })
        val saved = client.get("http://localhost/x").call.save()
        assertEquals("hello body", saved.response.bodyAsText())
        assertEquals("hello body", saved.response.bodyAsText())
        assertEquals("http://localhost/x", saved.request.url.toString())
    }
}
