/*
 * Checks that the next borrow from the shared pool returns the very buffer that was recycled, with
 * its position back at zero.
 */
package buffer.pool

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class BufferPoolTest {
    @Test
    fun recycledBufferIsBorrowedAgainCleared() {
        val buffer = pool.borrow()
        assertEquals(4098, buffer.capacity())
        buffer.put(1)
        pool.recycle(buffer)
        val again = pool.borrow()
        assertSame(buffer, again)
        assertEquals(0, again.position())
        pool.recycle(again)
    }
}
