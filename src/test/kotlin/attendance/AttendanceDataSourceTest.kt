/*
 * Exercises the attendance data source against a fresh backend replacement and a test data store.
 * The check is not available before any refresh and is available after one. Applying clears it.
 * After applying, a second refresh offers nothing, and applying again throws.
 */
package attendance

import androidx.test.core.app.ApplicationProvider
import app.network.RetrofitApiClient
import com.meltatec.stub.BackendServer
import com.meltatec.util.exception.ResponseKnownException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefs.datastore.create

@RunWith(RobolectricTestRunner::class)
class AttendanceDataSourceTest {
    private val server = BackendServer().start()
    private val source = AttendanceDataSource(
        create(ApplicationProvider.getApplicationContext(), "attendance_test"),
        RetrofitApiClient(server.baseUrl, BackendServer.PREFIX),
    )

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun refreshOffersTheCheckAndApplyingTakesItAway() = runBlocking {
        assertFalse(source.isAvailableAttendance())
        source.refreshAttendance()
        assertTrue(source.isAvailableAttendance())

        val result = source.applyAttendance()
        assertEquals("출석 완료! 포인트가 적립되었어요.", result.message)
        // After one check, only the first of the daily rewards is marked applied.
        assertEquals(listOf(true, false), result.info.dailyRewards.take(2).map { it.isApplied })
        assertFalse(source.isAvailableAttendance())

        source.refreshAttendance()
        assertFalse(source.isAvailableAttendance())
        // assertThrows takes a plain block, so the suspend call needs its own runBlocking inside
        // it.
        assertThrows(ResponseKnownException::class.java) { runBlocking { source.applyAttendance() } }
        // Makes the lambda end in Unit, so the test method returns Unit and not the exception that
        // assertThrows returns, as a JUnit test method needs.
        Unit
    }
}
