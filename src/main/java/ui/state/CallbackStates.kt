/*
 * Two composition locals of type () -> Unit whose default is a lambda that does nothing. Providers
 * replace the value per subtree, and because the locals are static, a change recomposes the whole
 * provided content.
 */
package ui.state

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

// 아무 일도 하지 않는 콜백을 기본값으로 갖는 로컬 상태
val firstCallbackState: ProvidableCompositionLocal<() -> Unit> = staticCompositionLocalOf { makeFirstCallback() }
private fun makeFirstCallback(): () -> Unit = { firstCallback() }
private fun firstCallback() { }

val secondCallbackState: ProvidableCompositionLocal<() -> Unit> = staticCompositionLocalOf { makeSecondCallback() }
private fun makeSecondCallback(): () -> Unit = { secondCallback() }
private fun secondCallback() { }
