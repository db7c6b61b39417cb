/*
 * Contract for types that supply a TabItem.Render, imported here as TabRenderer.
 */
package maintab

import model.TabItem.Render as TabRenderer

interface TabRenderSource {
    fun renderer(): TabRenderer
}
