package converter

import com.google.gson.reflect.TypeToken
import serialize.GsonProvider

/** The log database's map columns, stored as JSON text. */
class Converters {
    fun toJson(map: Map<String, Any>?): String? = map?.let(GsonProvider.gson::toJson)

    fun fromJson(json: String?): Map<String, Any>? =
        json?.let { GsonProvider.gson.fromJson(it, object : TypeToken<Map<String, Any>>() {}.type) }
}
