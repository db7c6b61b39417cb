package app.deeplink.key

/** The extras' names that a deep link's parameters go under. */
enum class DeepLinkKey(val key: String) {
    URL("url"),
}
