package app.http.savedcall

import io.ktor.utils.io.readRemaining

/**
 * Reads the whole response body into memory so it can be replayed.
 */
internal suspend fun Cb.a_2.save(): SavedCall {
    val responseContent = e().b()
    val bodyBytes = Zd.r_2.a(responseContent.readRemaining())
    return SavedCall(c(), d(), e(), bodyBytes)
}
