/*
 * Drains a call's whole response body into memory and rewraps it as a saved call that can be
 * received again.
 */
@file:OptIn(InternalAPI::class)

package app.http.savedcall

import io.ktor.utils.io.InternalAPI
import io.ktor.client.call.HttpClientCall
import io.ktor.utils.io.readRemaining
import kotlinx.io.readByteArray

internal suspend fun HttpClientCall.save(): SavedCall {
    val responseContent = response.rawContent
    val bodyBytes = responseContent.readRemaining().readByteArray()
    return SavedCall(client, request, response, bodyBytes)
}
