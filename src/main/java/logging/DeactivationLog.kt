/*
 * Holds the last event's time, screen and session, an optional close time and an id that defaults
 * to zero; toString lists every field.
 */
package logging

data class DeactivationLog(
    val lastEventTime: Long,
    val lastEventScreen: String?,
    val lastEventSession: String,
    val closedAt: Long? = null,
    val id: Int = 0
) {
    override fun toString(): String =
        "AblylogDeactivation(lastEventTime=$lastEventTime, lastEventScreen=$lastEventScreen, " +
            "lastEventSession=$lastEventSession, closedAt=$closedAt, id=$id)"
}
