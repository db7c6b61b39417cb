package maintab

import model.TabItem

data class CacheMainTabRender(
    val selectedIcon: String,
    val unselectedIcon: String,
    val selectedColor: String,
    val unselectedColor: String
) {
    /**
     * Passed positionally, so field order must match TabItem.Render's parameters.
     */
    fun toStyle() = TabItem.Render(
        selectedIcon,
        unselectedIcon,
        selectedColor,
        unselectedColor
    )
}
