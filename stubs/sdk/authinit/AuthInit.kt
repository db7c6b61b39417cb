// Stand-in for the social sign-in SDK (Kakao, Naver, Facebook, Apple), which is not rebuilt here: it
// shows no sign-in page and hands back, for a channel, the access token of this device's account
// there, "<CHANNEL>@<device name>", which the backend replacement keeps as that channel's account.
package authinit

import android.app.Activity
import android.app.Application
import app.channel.SignChannel
import auth.AuthProvider

fun createAuthProvider(app: Application, sdkKey: String, deviceName: String): AuthProvider = object : AuthProvider {
    override suspend fun authorize(signChannel: SignChannel, activity: Activity): String = "${signChannel.name}@$deviceName"
}
