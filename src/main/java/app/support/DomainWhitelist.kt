package app.support

/** The domain suffixes that the app trusts. */
class DomainWhitelist(val suffixes: List<String>)
