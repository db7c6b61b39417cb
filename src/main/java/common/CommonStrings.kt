package common

import app.R

/** String ids that several features share. */
object CommonStrings {
    val networkErrorDescription = R.string.network_error_offline_description
}
