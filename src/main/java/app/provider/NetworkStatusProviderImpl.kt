/*
 * Reports connectivity as true whenever ConnectivityManager has an active default network, without
 * checking whether that network actually reaches the internet.
 */
package app.provider

import android.content.Context
import android.net.ConnectivityManager
import app.session.NetworkStatusProvider

class NetworkStatusProviderImpl(context: Context) : NetworkStatusProvider {

    private val connectivityManager: ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    override fun isConnected(): Boolean = connectivityManager.activeNetwork != null

}
