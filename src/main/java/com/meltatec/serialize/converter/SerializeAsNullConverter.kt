/*
 * Gson type adapter factory that wraps the delegate adapter for each type it is asked for. Writes
 * force the writer's serializeNulls on for the duration of the delegate's write, and reads go
 * straight to the delegate.
 */
package com.meltatec.serialize.converter

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/** Writes null fields as JSON null instead of leaving them out; reading is unchanged. */
class SerializeAsNullConverter : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
        // getDelegateAdapter skips this factory, so the wrapper does not find and wrap itself
        // again.
        val delegate = gson.getDelegateAdapter(this, type)
        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T?) {
                val serializeNulls = out.serializeNulls
                out.serializeNulls = true
                try {
                    delegate.write(out, value)
                } finally {
                    // The previous setting is restored in finally, so the writer goes back to its
                    // own setting even if the delegate throws.
                    out.serializeNulls = serializeNulls
                }
            }

            override fun read(reader: JsonReader): T? = delegate.read(reader)
        }
    }
}
