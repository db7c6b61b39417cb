package app.provider

import app.support.KeyValueStore
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import java.util.concurrent.ConcurrentHashMap

/**
 * The API's cookies: put/remove/clear act on [defaultDomain], edit(domain) on another domain's; the
 * OkHttp client sends each request the cookies of its host and keeps the ones the server sets.
 */
class CookieStore(private val defaultDomain: String) : KeyValueStore, CookieJar {
    private val domains = ConcurrentHashMap<String, MutableMap<String, String>>()

    private fun cookiesOf(domain: String) = domains.getOrPut(domain) { ConcurrentHashMap() }

    override fun clear() = domains.clear()

    override fun put(key: String, value: String) {
        cookiesOf(defaultDomain)[key] = value
    }

    override fun remove(key: String) {
        cookiesOf(defaultDomain).remove(key)
    }

    /** Changes to [key]'s cookies that take effect together on flush. */
    override fun edit(key: String): KeyValueStore.Editor = object : KeyValueStore.Editor {
        private val changes = mutableListOf<(MutableMap<String, String>) -> Unit>()

        override fun put(key: String, value: String) {
            changes += { it[key] = value }
        }

        override fun remove(key: String) {
            changes += { it.remove(key) }
        }

        override fun flush() {
            val cookies = cookiesOf(key)
            changes.forEach { it(cookies) }
            changes.clear()
        }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> =
        domains.filterKeys { url.host == it || url.host.endsWith(".$it") }.values.flatMap { it.entries }
            .map { (name, value) -> Cookie.Builder().hostOnlyDomain(url.host).name(name).value(value).build() }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        cookies.forEach { cookiesOf(url.host)[it.name] = it.value }
    }
}
