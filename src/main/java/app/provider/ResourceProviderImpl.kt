/*
 * Answers each ResourceProvider lookup by handing the id to the given Context or its resources.
 * Strings therefore come out in that Context's current configuration.
 */
package app.provider

import android.content.Context
import app.support.ResourceProvider

/** ResourceProvider over the application's resources. */
class ResourceProviderImpl(private val context: Context) : ResourceProvider {
    override fun getString(id: Int): String = context.getString(id)

    /**
     * The args are spread into getString, which formats the resource text with them. A pattern
     * that the arguments don't fit fails there.
     */
    override fun getFormattedString(id: Int, vararg formatArgs: Any): String = context.getString(id, *formatArgs)

    override fun getStringArray(id: Int): Array<String> = context.resources.getStringArray(id)

    /** The string resource named [name]. */
    override fun getIdentifier(name: String): String =
        context.getString(context.resources.getIdentifier(name, "string", context.packageName))
}
