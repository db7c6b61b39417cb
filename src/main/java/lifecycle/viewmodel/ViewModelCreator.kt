/*
 * Converts this package's creation extras to androidx extras and asks an androidx
 * ViewModelProvider.Factory for a ViewModel. It tries the KClass overload first, then the Java
 * Class with extras, then the Java Class alone. Each fallback runs only when the previous attempt
 * throws AbstractMethodError; any other error is rethrown unchanged.
 */
package lifecycle.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import viewmodel.ViewModelKeys
import kotlin.reflect.KClass

/**
 * [ViewModelProvider.Factory]로 ViewModel을 생성합니다.
 * 팩토리가 구현하지 않은 생성 메서드는 [AbstractMethodError]로 확인하고 다른 생성 메서드로 대체합니다.
 * */
@Suppress("UNCHECKED_CAST")
internal fun <VM: ViewModel> createViewModel(
    factory: ViewModelProvider.Factory,
    modelClass: KClass<VM>,
    extras: CreationExtras
): VM {
    // Only the store key survives this conversion, so any other entry in the incoming extras never
    // reaches the factory.
    val extras = extras.toAndroidx()
    return (runCatching { factory.create(modelClass, extras) }
        .recoverCatching { error ->
            if (error is AbstractMethodError) {
                val javaClass = modelClass.java
                runCatching { factory.create(javaClass, extras) }
                    .getOrElse { innerError ->
                        if (innerError is AbstractMethodError) {
                            factory.create(javaClass)
                        } else {
                            throw innerError
                        }
                    }
            } else { throw error }
        }.getOrThrow())
}

/** androidx's Factory.create takes androidx's extras: the store key goes under its VIEW_MODEL_KEY. */
private fun CreationExtras.toAndroidx(): androidx.lifecycle.viewmodel.CreationExtras =
    androidx.lifecycle.viewmodel.MutableCreationExtras().also { androidxExtras ->
        get(ViewModelKeys.ViewModelKey.INSTANCE)?.let { androidxExtras[ViewModelProvider.VIEW_MODEL_KEY] = it }
    }
