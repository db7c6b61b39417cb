/*
 * Exercises NavigationHandler over an in-memory analytics Room database and BackendServer, whose
 * receivedLogs collects uploaded events in arrival order. flush keeps what fits the config's age
 * and count limits, uploads it and empties the buffer. log stamps session ids into common. A
 * failed upload leaves the rows in place.
 */
package logging

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.network.RetrofitApiClient
import com.meltatec.feature.ablylog.data.database.AnalyticsDatabaseImpl
import com.meltatec.stub.BackendServer
import kotlinx.coroutines.runBlocking
import model.ConfigSyncResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavigationHandlerTest {
    private val server = BackendServer().start()
    private val database = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AnalyticsDatabaseImpl::class.java).build()
    private val store = database.getCacheLoggingDao()
    private val handler = NavigationHandler(store, RetrofitApiClient(server.baseUrl, BackendServer.PREFIX))

    @After
    fun tearDown() {
        database.close()
        runCatching { server.shutdown() }
    }

    /**
     * Every event shares user_id 1001 and carries its name in analytics.event, which uploaded()
     * and the assertions read back.
     */
    private fun event(name: String, occurredAt: Long = System.currentTimeMillis()) =
        CacheLogging(occurredAt = occurredAt, common = mapOf("user_id" to "1001"), analytics = mapOf("event" to name), appOnlyLog = null)

    private fun uploaded() = server.receivedLogs.map { it.asJsonObject.getAsJsonObject("analytics")["event"].asString }

    @Test
    fun flushKeepsTheNewestWithinTheLimitsSendsThemAndEmptiesTheBuffer() = runBlocking {
        // This event is two minutes old, outside the 60-second limit passed to flush.
        store.add(event("TOO_OLD", occurredAt = System.currentTimeMillis() - 120_000))
        val now = System.currentTimeMillis()
        // Offsets of 0 to 3 ms give A to D a strict order, so a capacity of 3 keeps B, C and D,
        // the newest three.
        listOf("A", "B", "C", "D").forEachIndexed { i, name -> store.add(event(name, occurredAt = now + i)) }
        handler.flush(ConfigSyncResult(logLimitedSeconds = 60, logLimitedCapacity = 3))
        // Polls for up to about 2 seconds (100 × 20 ms), since the buffer may still hold rows when
        // flush returns.
        for (i in 0 until 100) if (store.logs().isNotEmpty()) Thread.sleep(20)
        assertEquals(listOf("B", "C", "D"), uploaded())
        assertEquals(emptyList<CacheLogging>(), store.logs())
    }

    @Test
    fun aSessionEndsAfterFiveIdleMinutes() = runBlocking {
        val start = System.currentTimeMillis()
        // The gaps are 300000 ms, which stays in the session, then 300001 ms, which is over five
        // minutes and starts a new one.
        listOf(start, start + 300_000, start + 600_001).forEach { handler.log(event("E", occurredAt = it)) }
        for (i in 0 until 100) if (store.logs().size < 3) Thread.sleep(20)
        val sessions = store.logs().map { it.common["session_id"] }
        assertEquals(sessions[0], sessions[1])
        assertNotEquals(sessions[1], sessions[2])
    }

    @Test
    fun aFailedUploadKeepsTheRows() = runBlocking {
        store.add(event("A"))
        server.shutdown()
        assertThrows(Exception::class.java) { runBlocking { handler.flush() } }
        assertEquals(listOf("A"), store.logs().map { it.analytics["event"] })
    }
}
