/*
 * Exposes a session UUID, a string session id, a cached id and a suspending identifier fetch.
 */
package app.support

import java.util.UUID

interface IdentifierProvider {
    val sessionUuid: UUID
    val sessionId: String
    val cachedId: String
    suspend fun fetchIdentifier(): String
}
