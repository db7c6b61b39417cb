package analytics

/** The parameter keys that go with logged events. */
enum class AnalyticsParam(val key: String) {
    SCREEN("screen"),
    ACCOUNT_TYPE("account_type"),
    IS_SUCCESS("is_success"),
    POSITION("position"),
    FROM("from");

    fun pair(value: Any?): Pair<String, Any?> = key to value
}
