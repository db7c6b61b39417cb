/*
 * Checks that InvalidatingProperty runs its callback only when an assigned value differs from the
 * one it holds, that the View form calls the view's invalidate, and that nullIfMinValue maps only
 * Int.MIN_VALUE to null.
 */
package app.delegates

import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InvalidatingPropertyTest {
    private var invalidations = 0
    private var value by InvalidatingProperty(1) { invalidations++ }

    @Test
    fun invalidatesOnlyOnChange() {
        // The property starts at 1, so of the assignments 1, 2, 2 only the change to 2 counts as
        // one invalidation.
        value = 1
        value = 2
        value = 2
        assertEquals(1, invalidations)
        assertNull(Int.MIN_VALUE.nullIfMinValue())
        assertEquals(5, 5.nullIfMinValue())
    }

    @Test
    fun viewPropertyInvalidatesItsView() {
        var viewInvalidations = 0
        val view = object : View(ApplicationProvider.getApplicationContext()) {
            override fun invalidate() { viewInvalidations++ }
        }
        // color starts at 0, so assigning 0 does nothing and only the change to 3 reaches the
        // overridden invalidate.
        var color by view.invalidatingProperty(0)
        color = 0
        color = 3
        assertEquals(1, viewInvalidations)
    }
}
