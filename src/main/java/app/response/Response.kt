package app.response

/** What an app.interceptor.Interceptor answers a request with. */
class Response
