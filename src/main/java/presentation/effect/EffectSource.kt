package presentation.effect

/** A result that an effect delivers once: awaited with [result], or cancelled. */
interface EffectSource<T : Any> {
    suspend fun result(): T

    fun cancel(throwable: Throwable?): Boolean
}
