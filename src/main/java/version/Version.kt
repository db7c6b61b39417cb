package version

/** A dotted version name ("1.25.0") compared number by number; missing parts count as 0. */
class Version private constructor(private val parts: List<Int>) : Comparable<Version> {
    override fun compareTo(other: Version): Int {
        for (i in 0 until maxOf(parts.size, other.parts.size)) {
            val diff = parts.getOrElse(i) { 0 }.compareTo(other.parts.getOrElse(i) { 0 })
            if (diff != 0) return diff
        }
        return 0
    }

    override fun equals(other: Any?): Boolean = other is Version && compareTo(other) == 0

    override fun hashCode(): Int = parts.dropLastWhile { it == 0 }.hashCode()

    override fun toString(): String = parts.joinToString(".")

    companion object {
        /** Reads the leading digits of each dot-separated part ("1.2.3-beta" is 1.2.3). */
        fun of(name: String): Version =
            Version(name.split('.').map { part -> part.takeWhile(Char::isDigit).toIntOrNull() ?: 0 })
    }
}
