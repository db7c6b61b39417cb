package app.theme

/**
 * 앱 전용 컬러 팔레트 계약.
 */
interface ColorPalette {
    /**
     * Implementations must supply all three roles; none may be null.
     */
    val primary: Long
    val secondary: Long
    val tertiary: Long
}
