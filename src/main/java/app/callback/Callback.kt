package app.callback

/** A callback that receives two values. */
fun interface Callback {
    fun invoke(first: Any?, second: Any?)
}
