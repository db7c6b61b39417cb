package app.support

/**
 * Where the app's API lives: [domain] and [servicePrefix] make the API client's base, and the
 * domain is also the cookies' host and the web pages' base; [userAgent] and [appVersion] go into
 * the User-Agent and the version check.
 */
class ApiConfig(
    val domain: String,
    val servicePrefix: String,
    val userAgent: String,
    val appVersion: String,
)
