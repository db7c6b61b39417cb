package logging

import app.feature.session.SessionManager
import app.logging.cache.CacheStoreBase
import app.network.ApiClient
import com.meltatec.feature.ablylog.data.dao.LoggingAPI
import com.meltatec.feature.ablylog.data.dao.RequestEvokedLogging
import com.meltatec.feature.ablylog.data.dao.RequestEvokedLoggingList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import model.ConfigSyncResult
import java.text.SimpleDateFormat
import java.util.Date
import tracking.TrackingEvent
import java.util.Locale

/**
 * The in-app log buffer: events wait in the log database and [flush] sends them to the log server as
 * one batch, deleting what was sent; a failed upload keeps the rows for the next flush. Once the
 * config sync has given its limits, the buffer keeps at most their capacity of events and none
 * older than their seconds. Each event carries its analytics session (SessionManager); a session's
 * end is kept as the deactivation record.
 */
class NavigationHandler(private val store: CacheStoreBase, apiClient: ApiClient) {
    private val api = apiClient.createService(LoggingAPI::class.java)
    /** One at a time, so that events are stored in the order they came. */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1))
    private val lock = Mutex()
    private val sessionManager = SessionManager(store)
    private var limits: ConfigSyncResult? = null

    fun log(log: CacheLogging) {
        scope.launch {
            lock.withLock {
                sessionManager.checkAndCreateSession(
                    screen = log.analytics[TrackingEvent.Key.SCREEN.key] as? String,
                    now = log.occurredAt,
                    onSessionEnd = { session, screen, time -> store.upsertDeactivation(DeactivationLog(time ?: 0, screen, session.orEmpty(), closedAt = log.occurredAt)) },
                    onSessionStart = { _, _, _ -> },
                )
                store.add(log.copy(common = log.common + (SESSION_ID to sessionManager.sessionId.orEmpty())))
                limits?.let { store.deleteOldLogs(it.logLimitedCapacity) }
            }
        }
    }

    /** Takes the limits of the synced config, then sends what the buffer holds, in the background. */
    fun flush(limits: ConfigSyncResult) {
        this.limits = limits
        scope.launch { runCatching { flush() }.onFailure(LogForest::e) }
    }

    suspend fun flush() = lock.withLock {
        limits?.let { limits ->
            store.deleteOldLogs(limits.logLimitedCapacity)
            val oldest = System.currentTimeMillis() - limits.logLimitedSeconds * 1000
            store.logs().lastOrNull { it.occurredAt < oldest }?.let { store.deleteSent(it.id) }
        }
        val logs = store.logs().takeIf { it.isNotEmpty() } ?: return@withLock
        val clientTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(Date())
        api.sendLogs(RequestEvokedLoggingList(clientTime, logs.map { RequestEvokedLogging(it.occurredAt, it.common, it.analytics, it.appOnlyLog) }))
        store.deleteSent(logs.last().id)
    }

    private companion object {
        const val SESSION_ID = "session_id"
    }
}
