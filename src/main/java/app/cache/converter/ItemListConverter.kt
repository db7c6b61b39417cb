/*
 * Converts a list of CacheSkinCategory to a JSON string with the shared Gson and back; a null
 * input gives null either way.
 */
package app.cache.converter

import app.cache.user.CacheSkinCategory
import com.google.gson.reflect.TypeToken
import serialize.GsonProvider

/** The skin problems cached as a JSON array. */
class ItemListConverter {
    fun listToString(list: List<CacheSkinCategory>?): String? = list?.let(GsonProvider.gson::toJson)

    /**
     * The anonymous TypeToken keeps the element type, so Gson builds CacheSkinCategory objects
     * rather than generic maps.
     */
    fun stringToList(value: String?): List<CacheSkinCategory>? =
        value?.let { GsonProvider.gson.fromJson(it, object : TypeToken<List<CacheSkinCategory>>() {}.type) }
}
