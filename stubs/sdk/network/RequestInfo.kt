// Stand-in for the Naver login SDK's request info (not served by any registry): the device's
// locale, sent with each token request.
package network

import java.util.Locale

data class RequestInfo(val locale: String) {
    companion object {
        fun create() = RequestInfo(Locale.getDefault().toLanguageTag())
    }
}
