package app.session

/** The link that brought the app's install (a deferred deep link), looked up once at the first start. */
interface DeferredDeepLinkProvider {
    /** Starts the lookup. */
    fun init()

    /** The link found by [init]; later calls give an empty link. */
    suspend fun getDeepLink(): String?
}
