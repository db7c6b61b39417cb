package app.deeplink2

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrackingDeepLinkTest {
    /** A url parameter whose value is an opaque URI (mailto:) is kept as it is, and the nested one's parameters are lifted. */
    @Test
    fun urlParametersAreReadWhetherOrNotTheyHoldAQuery() {
        val link = TrackingDeepLink(Uri.parse("aglo://webview?url=mailto%3Ahelp%40aglo.test&url=https%3A%2F%2Faglo.test%2Fa%3Futm_source%3Dmail"))
        val parameters = link.toAttributes()["PARAMETERS"] as Map<*, *>
        assertEquals("mailto:help@aglo.test,https://aglo.test/a?utm_source=mail", parameters["URL"])
        assertEquals("mail", link.toAttributes()["UTM_SOURCE"])
        assertTrue(link.containsTrackingKey)
    }
}
