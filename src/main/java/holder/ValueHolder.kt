package holder

/** Holds one value, null until one is set. */
class ValueHolder<T>(var value: T? = null)

fun <T> emptyValueHolder(): ValueHolder<T> = ValueHolder()
