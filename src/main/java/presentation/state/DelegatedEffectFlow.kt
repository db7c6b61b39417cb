package presentation.state

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import presentation.effect.EffectSource

/**
 * 마지막 결과 하나를 보관하는 공유 플로우로 결과를 전달합니다.
 * 취소 시 결과를 기다리는 쪽에 CancellationException으로 전파됩니다.
 */
class DelegatedEffectFlow<T : Any> : EffectSource<T> {

    /**
     * replay = 1 keeps the latest result, so a caller that reaches result() after the emit still
     * receives it.
     */
    private val channel = MutableSharedFlow<Result<T>>(replay = 1)

    override suspend fun result(): T {
        return channel.first().getOrThrow()
    }

    override fun cancel(throwable: Throwable?): Boolean {
        // Cancellation is stored as a failure, so result() rethrows it with the original throwable
        // as its cause.
        return channel.tryEmit(Result.failure(CancellationException(throwable?.toString()).apply { initCause(throwable) }))
    }

    fun emit(value: T): Boolean {
        return channel.tryEmit(Result.success(value))
    }
}
