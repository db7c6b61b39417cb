package maintab

import tabstore.TabRenderer

/**
 * Abstraction through which callers obtain a TabRenderer.
 */
interface TabRenderSource {
    fun renderer(): TabRenderer
}
