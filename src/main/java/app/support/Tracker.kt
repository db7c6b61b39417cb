/*
 * Exposes a status event stream, a flush call and a nullable tracking id for each named item.
 */
package app.support

import events.EventStream

interface Tracker {

    fun getStatus(): EventStream<Unit>
    fun flush()
    fun getTrackingId(item: Item): String?

    interface Item {
        val name: String
        val value: Any?
    }

}
