package d7

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** Whether the device has a network with internet right now (checked before a connect). */
class ConnectivityChecker(private val context: Context) {
    fun isOnline(): Boolean {
        val cm = context.getSystemService(ConnectivityManager::class.java) ?: return true
        val network = cm.activeNetwork ?: return false
        // Without capabilities for the network, the older network info says whether it is connected.
        @Suppress("DEPRECATION")
        val caps = cm.getNetworkCapabilities(network) ?: return cm.activeNetworkInfo?.isConnected == true
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
