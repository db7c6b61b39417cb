// Stand-in for the Naver login SDK's exception class (the SDK is not served by any registry here):
// the I/O failure that NoConnectivityInterceptor throws when the device has no network.
package com.navercorp.nid.exception

import java.io.IOException

class NoConnectivityException : IOException("no network connection")
