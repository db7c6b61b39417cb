/*
 * Base extras holder in which each instance owns its own map, exposed as extras; Empty answers
 * null for every key.
 */
package lifecycle.viewmodel

abstract class CreationExtras {
    private val extrasMap: MutableMap<Key<*>, Any?> = mutableMapOf()
    val extras: MutableMap<Key<*>, Any?>
        get() = extrasMap
    abstract operator fun <T> get(key: Key<T>): T?
    interface Key<T>
    object Empty : CreationExtras() {
        override fun <T> get(key: Key<T>): T? = null
    }
}
