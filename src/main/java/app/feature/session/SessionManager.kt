/*
 * Tracks analytics-style sessions in a key-value store, ending the old session and starting a new
 * one when events are more than 300,000 time units apart. checkAndCreateSession is the only entry
 * point: it loads the stored session id, compares the stored last-event time with now, fires the
 * end and start callbacks, and then records the event.
 */
package app.feature.session

import app.logging.cache.KeyValueStorage
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.UUID

class SessionManager(private val query: KeyValueStorage) {

    private val mutex = Mutex()

    var sessionId: String? = null
        private set

    private suspend fun createSessionKey(timestamp: Long) {
        // The id is an uppercase random UUID plus "_" and the start time, and it is persisted so
        // it survives restarts.
        sessionId = UUID.randomUUID().toString().uppercase() + "_$timestamp"
        query.putString(SESSION_KEY, sessionId)
    }

    private suspend fun prepare() {
        if (sessionId == null) sessionId = query.getString(SESSION_KEY)
    }

    /**
     * Starts a new session when no event was recorded within [TIME_INTVL],
     * reporting the end of the previous session first, then records the current event.
     */
    suspend fun checkAndCreateSession(
        screen: String?,
        now: Long,
        onSessionEnd: suspend (String?, String?, Long?) -> Unit,
        onSessionStart: suspend (String?, String?, Long?) -> Unit
    ) {

        // The mutex makes the read, compare and write sequence atomic, so concurrent events cannot
        // both start a session.
        mutex.withLock {

            val lastEventTime = query.getLong(LAST_EVENT_TIME)

            prepare()

            // A missing time counts as 0. For example, with last 1,000,000 and now 1,200,000,
            // 1,300,000 is not less than now, so the session continues.
            if ((lastEventTime ?: 0L) + TIME_INTVL < now) {
                val lastScreen = query.getString(LAST_EVENT_SCREEN)
                // End is reported only when an earlier event exists.
                if (lastEventTime != null) onSessionEnd(this.sessionId, lastScreen, lastEventTime)
                createSessionKey(now)
                onSessionStart(this.sessionId, screen ?: lastScreen, now)
            }

            // These values are written on every call, so the gap is measured from the latest
            // event.
            query.putLong(LAST_EVENT_TIME, now)
            query.putString(LAST_EVENT_SCREEN, screen)
        }
    }

    companion object {
        private const val TIME_INTVL = 60_000 * 5

        private const val SESSION_KEY = "SESSION_KEY"

        private const val LAST_EVENT_TIME = "LAST_EVENT_TIME"

        private const val LAST_EVENT_SCREEN = "LAST_EVENT_SCREEN"
    }
}
