package app.converter

import com.google.gson.reflect.TypeToken
import serialize.GsonProvider

/** A list of strings cached as a JSON array. */
class StringListConverter {
    fun listToString(list: List<String>): String = GsonProvider.gson.toJson(list)

    fun stringToList(value: String): List<String> =
        GsonProvider.gson.fromJson(value, object : TypeToken<List<String>>() {}.type)
}
