/*
 * Stores string values by key, either directly or through an Editor obtained per key, which has a
 * flush call.
 */
package app.support

interface KeyValueStore {

    fun clear()
    fun put(key: String, value: String)
    fun remove(key: String)
    fun edit(key: String): Editor

    interface Editor {

        fun put(key: String, value: String)
        fun remove(key: String)
        fun flush()

    }

}
