package maintab

import tab.TabItem

data class CacheMainTabRender(
    val selectedIcon: String,
    val unselectedIcon: String,
    val selectedColor: String,
    val unselectedColor: String
) {
    /**
     * Passed positionally, so field order must match TabItem.Style's parameters.
     */
    fun toStyle() = TabItem.Style(
        selectedIcon,
        unselectedIcon,
        selectedColor,
        unselectedColor
    )
}
