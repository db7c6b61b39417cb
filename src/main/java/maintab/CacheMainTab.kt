/*
 * One main tab: id, name, screen name, optional default query and render style.
 */
package maintab

data class CacheMainTab(
    val id: String,
    val name: String,
    val screenName: String,
    val defaultQuery: Map<String, Any>?,
    val render: CacheMainTabRender
)
