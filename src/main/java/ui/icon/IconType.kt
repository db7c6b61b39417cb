package ui.icon

import app.support.Tracker
import java.util.Locale

/**
 * Tracking items for icon interactions.
 *
 * [toMap] collects the entries that carry a value, keyed by their lowercase name.
 */
enum class IconType(override val value: Any? = null) : Tracker.Item {
    DYNAMIC_ICON,
    ;

    companion object {
        /** Requests leave the tracking items out of their header while none carries a value. */
        val isExcludeItsFromHeader: Boolean get() = toMap().isEmpty()

        /**
         * DYNAMIC_ICON keeps the null default, so it is filtered out here.
         */
        fun toMap(): Map<String, Any?> =
            entries.filter { it.value != null }.associate { item ->
                item.name.lowercase(Locale.ROOT) to item.value
            }
    }
}
