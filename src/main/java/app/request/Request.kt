package app.request

/** A request as an app.interceptor.Interceptor's chain hands it over. */
class Request
