package app.response

/** What an app.interceptor.Interceptor's chain knows of the response to its request. */
class ResponseInfo
