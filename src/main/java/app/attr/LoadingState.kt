package app.attr

/** A web page's load: INITIALIZING until the first page has finished. */
enum class LoadingState { INITIALIZING, LOADED }
