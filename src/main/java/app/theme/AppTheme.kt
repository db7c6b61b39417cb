package app.theme

import androidx.compose.runtime.Composable
import app.theme2.AgloColors
import app.theme2.AgloTheme
import app.theme2.AgloTypography
import holder.ValueHolder
import holder.emptyValueHolder

/**
 * 앱 전역 테마 수신자.
 * • 등록된 테마가 없음 → content 를 그대로 그린다
 * • 등록된 테마가 있음 → 그 테마의 renderContent 에 content 를 넘긴다
 */
interface AppTheme {
    @Composable
    fun renderContent(content: @Composable () -> Unit)

    companion object {
        private var themeContent: AppTheme? = null
        private var overrideThemeFlow: ValueHolder<Boolean> = emptyValueHolder()

        @Composable
        operator fun invoke(content: @Composable () -> Unit) {
            // Read once so the null check and the call use the same theme.
            val activeTheme = themeContent
            if (activeTheme == null) {
                content()
            } else {
                activeTheme.renderContent(content)
            }
        }

        /** The colours of the app's design system (AgloTheme). */
        val colors: AgloColors
            @Composable
            get() = AgloTheme.colors

        val typography: AgloTypography get() = AgloTheme.typography

        /** 테마 수신자를 등록한다. */
        fun setTheme(theme: AppTheme) {
            // A later call replaces the earlier theme.
            themeContent = theme
        }
    }
}
