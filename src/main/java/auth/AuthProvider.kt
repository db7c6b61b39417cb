package auth

import android.app.Activity
import app.channel.SignChannel

/** Signs the user in with a social channel's own service. */
interface AuthProvider {
    /** The channel's access token for the account that the user picks in [activity]; a refusal throws. */
    suspend fun authorize(signChannel: SignChannel, activity: Activity): String
}
