/*
 * Exposes a flag that is true while a given suspend block runs.
 */
package presentation.state

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * 간단한 로딩 상태 관리자입니다.
 */
open class LoadingStateHolder {
    open val loading: MutableStateFlow<Boolean> = MutableStateFlow(false)
    private val inProgress = MutableStateFlow(false)

    open suspend fun <T> runWithLoading(block: suspend () -> T): T {
        loading.value = true
        return try {
            block()
        } finally {
            loading.value = false
        }
    }
}
