/*
 * Builds an ApiNetworkConfig from the two flags, passed through unchanged.
 */
package app.config

import app.support.ApiNetworkConfig

object ApiNetworkConfigFactory {
    fun create(isDebug: Boolean, isExcludeItsFromHeader: Boolean) = ApiNetworkConfig(isDebug, isExcludeItsFromHeader)
}
