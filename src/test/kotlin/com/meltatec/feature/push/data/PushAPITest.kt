/*
 * Checks PushAPI's two calls against BackendServer. The requests carry no token of a known member,
 * so the server files the checked notification under anonymous_member. The assertion reads that
 * member's checked_notifications back as Longs, which must hold only 7.
 */
package com.meltatec.feature.push.data

import app.network.RetrofitApiClient
import com.meltatec.stub.BackendServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Push bookkeeping: PushAPI's two calls through the app's API client. */
@RunWith(RobolectricTestRunner::class)
class PushAPITest {
    private val server = BackendServer().start()

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun theTokenIsAskedAndACheckedNotificationIsKept() = runBlocking {
        val api = RetrofitApiClient(server.baseUrl, BackendServer.PREFIX).createService(PushAPI::class.java)
        api.fcmToken()
        api.sendNotificationChecked(7)
        assertEquals(listOf(7L), server.data.getAsJsonObject("anonymous_member").getAsJsonArray("checked_notifications").map { it.asLong })
    }
}
