/*
 * Looks up a Hilt entry point through applicationContext, so any Context, such as an Activity or
 * Service, gives the same component.
 */
package entrypoint

import android.content.Context
import dagger.hilt.EntryPoints
import dagger.hilt.android.internal.Contexts

object EntryPointAccessor {
    /**
     * 애플리케이션 컨텍스트의 컴포넌트에서 엔트리 포인트를 가져옵니다.
     */
    @JvmStatic
    fun <T> getEntryPoint(context: Context, entryPoint: Class<T>): T =
        EntryPoints.get(
            Contexts.getApplication(context.applicationContext),
            entryPoint
        )
}
