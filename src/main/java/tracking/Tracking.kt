package tracking

/** A screen that ScreenTracker reports views of, under its name. */
interface Screen {
    val name: String
}

enum class ScreenName : Screen {
    SIGN_UP,
}

/** A key of a tracked parameter: the name in lower case. */
interface TrackingEvent {
    val name: String
    val key: String get() = name.lowercase()

    enum class Key : TrackingEvent {
        SCREEN,
    }
}

object TrackedEvent {
    enum class TrackedEventType {
        VIEW,
    }
}
