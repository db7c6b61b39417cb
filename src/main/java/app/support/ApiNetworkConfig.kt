package app.support

/** How the network stack is set up: a debug build's logging, and whether tracking items stay out of the header. */
class ApiNetworkConfig(val isDebug: Boolean, val isExcludeItsFromHeader: Boolean)
