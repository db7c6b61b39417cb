/*
 * Looks up strings, formatted strings and string arrays by integer id, and identifiers by name.
 */
package app.support

interface ResourceProvider {
    fun getString(id: Int): String
    fun getFormattedString(id: Int, vararg formatArgs: Any): String
    fun getStringArray(id: Int): Array<String>
    fun getIdentifier(name: String): String
}
