/*
 * Looks up a ViewModel by string key in a ViewModelStore and returns it when it is an instance of
 * the requested class. Otherwise it builds one through createViewModel and puts it under that key,
 * replacing whatever value was stored there. The key is also written into the creation extras so
 * the factory can read it.
 */
package lifecycle.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import viewmodel.ViewModelKeys
import kotlin.reflect.KClass

/** [ViewModelStore]에서 ViewModel을 찾고, 없으면 [ViewModelProvider.Factory]로 생성해 저장하는 제공자 */
class ViewModelProviderImpl(
    private val store: ViewModelStore,
    private val factory: ViewModelProvider.Factory,
    private val extras: CreationExtras
) {

    @Suppress("UNCHECKED_CAST")
    fun <T: ViewModel> getViewModel(
        modelClass: KClass<T>,
        key: String = ViewModelKeys.INSTANCE.getDefaultKey(modelClass)
    ): T {
        // A missing key gives null, which isInstance rejects, so the null assertion below only
        // ever sees a real instance.
        val viewModel = store.get(key)
        // ViewModel이 존재하고 인스턴스가 맞는지 확인합니다.
        if (modelClass.isInstance(viewModel)) {
            if (factory is ViewModelProvider.OnRequeryFactory) {
                // 다시 조회된 ViewModel을 팩토리에 알립니다.
                factory.onRequery(viewModel!!)
            }
            return viewModel as T
        }
        // ViewModel을 생성합니다.
        val newViewModelInstance = MutableCreationExtras(extras).apply {
            set(ViewModelKeys.ViewModelKey.INSTANCE, key)
        }.let { initialExtras ->
            createViewModel(factory, modelClass, initialExtras)
        }

        // 생성한 ViewModel을 저장소에 저장하고 반환합니다.
        store.put(key, newViewModelInstance)
        return newViewModelInstance
    }
}
