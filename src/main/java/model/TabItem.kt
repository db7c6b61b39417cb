package model

/** A main-screen tab as the server gives it: its look ([render]), the query it opens with and its screen name. */
data class TabItem(
    val id: String,
    val name: String,
    val render: Render,
    val defaultQuery: Map<String, Any>?,
    val screenName: String,
) {
    /** Icon URLs and colours ("#RRGGBB") of the selected and unselected tab. */
    data class Render(
        val selectedIcon: String,
        val unselectedIcon: String,
        val selectedColor: String,
        val unselectedColor: String,
    )
}
