/*
 * Fills ArrayMap with 26 entries: 20 string keys, five Clash keys sharing hash 7, and a null key.
 * It then checks lookups, replacement, indexOf, keyAt and equality against an ordinary Map built
 * from the same entries.
 */
package util.collections

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ArrayMapTest {
    /** Keys with one hash code, so the search has to walk the run of equal hashes. */
    private data class Clash(val id: Int) {
        override fun hashCode() = 7
    }

    @Test
    fun putGetAndIndexAcrossGrowth() {
        val map = ArrayMap<Any?, Int>()
        (0 until 20).forEach { assertNull(map.put("k$it", it)) }
        (0 until 5).forEach { map.put(Clash(it), 100 + it) }
        map.put(null, -1)
        // put returns the replaced value 7, and later reads of k7 see 70.
        assertEquals(7, map.put("k7", 70))
        (0 until 20).forEach { assertEquals(if (it == 7) 70 else it, map["k$it"]) }
        (0 until 5).forEach { assertEquals(100 + it, map[Clash(it)]) }
        assertEquals(-1, map[null])
        assertTrue(map.indexOf(Clash(4)) >= 0)
        assertEquals(Clash(4), map.keyAt(map.indexOf(Clash(4))))
        assertTrue(map.indexOf(Clash(9)) < 0)
        assertFalse(map.containsKey("missing"))
        val expected = (0 until 20).associate { "k$it" to if (it == 7) 70 else it } +
            (0 until 5).associate { Clash(it) to 100 + it } + (null to -1)
        // equals and hashCode must agree with a standard Map that holds the same 26 entries.
        assertTrue(map.equals(expected))
        assertEquals(expected.hashCode(), map.hashCode())
    }
}
