package app.deeplink

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeepLinkTypeTest {
    private fun info(link: String) = DeepLinkInfo(Uri.parse(link))

    /** The first type whose authority and segment count match wins; a `:x` segment matches any and is read as the tab. */
    @Test
    fun typeMatchesByAuthorityAndSegmentCount() {
        assertEquals(DeepLinkType.MAIN, info("aglo://main/ranking").type)
        assertEquals(mapOf("tab_id" to "ranking"), info("aglo://main/ranking").utmParameters)
        assertEquals(DeepLinkType.SIGN, info("aglo://sign").type)
        assertEquals(DeepLinkType.SIGN_IN, info("aglo://sign/in").type)
        assertNull(info("aglo://sign/in/more").type)
        assertNull(info("aglo://unknown").type)
    }

    /** A tab type brings its default tab; only the type's query keys are read, the last of repeated values kept. */
    @Test
    fun paramsTakeDefaultsAndTheTypesQueryKeys() {
        assertEquals(mapOf("tab_id" to "category"), info("aglo://category?utm_source=x").utmParameters)
        val web = info("aglo://webview?url=a&url=b&other=c")
        assertEquals(mapOf("url" to "b"), web.utmParameters)
        assertEquals(mapOf("url" to "b"), web.parameters)
    }
}
