package analytics

/** The parameter keys that go with logged events. */
enum class AnalyticsParam(val key: String) {
    SCREEN("screen"),
    ACCOUNT_TYPE("account_type");

    fun pair(value: Any?): Pair<String, Any?> = key to value
}
