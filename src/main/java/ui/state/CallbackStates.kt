package ui.state

import R.I0_2
import R.w_2

// 아무 일도 하지 않는 콜백을 기본값으로 갖는 로컬 상태
val firstCallbackState: I0_2<() -> Unit> = w_2.d { makeFirstCallback() }
/**
 * Each state gets its own no-op lambda as its default value.
 */
private fun makeFirstCallback(): () -> Unit = { firstCallback() }
private fun firstCallback() { }

val secondCallbackState: I0_2<() -> Unit> = w_2.d { makeSecondCallback() }
private fun makeSecondCallback(): () -> Unit = { secondCallback() }
private fun secondCallback() { }
