package json

import org.json.JSONArray
import org.json.JSONObject

/** The array's items, each JSON object as a map of its keys. */
fun JSONArray.toList(): List<Any?> = List(length()) { index ->
    when (val item = opt(index)) {
        is JSONObject -> item.keys().asSequence().associateWith(item::get)
        else -> item
    }
}
