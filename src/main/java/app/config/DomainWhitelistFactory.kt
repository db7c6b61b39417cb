/*
 * Wraps the given domain suffixes, unchanged, in a DomainWhitelist.
 */
package app.config

import app.support.DomainWhitelist

object DomainWhitelistFactory {
    fun create(suffixes: List<String>) = DomainWhitelist(suffixes)
}
