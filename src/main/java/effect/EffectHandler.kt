package effect

import java.lang.reflect.ParameterizedType

/** Carries out the effects of one type for a screen. */
interface EffectHandler<T> {
    suspend fun showEffect(effect: T)
}

/** The handler among these whose effect type [effect] is, if any. */
@Suppress("UNCHECKED_CAST")
fun Iterable<EffectHandler<*>>.handlerFor(effect: Any): EffectHandler<Any>? = firstOrNull { handler ->
    handler.javaClass.genericInterfaces.any {
        it is ParameterizedType && it.rawType == EffectHandler::class.java && (it.actualTypeArguments[0] as? Class<*>)?.isInstance(effect) == true
    }
} as EffectHandler<Any>?
