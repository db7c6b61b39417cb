/*
 * Checks that SystemClock.now falls between two currentTimeMillis reads taken around it, and that
 * getInstance always returns the same instance.
 */
package app.time

import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class SystemClockTest {
    @Test
    fun nowIsWallClockMillis() {
        val before = System.currentTimeMillis()
        val now = SystemClock.getInstance().now()
        assertTrue(now in before..System.currentTimeMillis())
        assertSame(SystemClock.getInstance(), SystemClock.getInstance())
    }
}
