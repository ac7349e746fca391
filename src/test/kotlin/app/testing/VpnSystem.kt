package app.testing

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.shadows.ShadowNetworkCapabilities
import app.zennoza.vpn.vpn.service.ZennoZaVpnService
import app.zennoza.vpn.vpn.service.ipc.ConnectRequestParcel
import model.ConnectRequest
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService

/**
 * Plays Android's part for the VPN service under Robolectric, which runs every process in one: creates the
 * service (in the app it runs in ":vpn"), hands its binder to bindService, delivers the intents the app
 * starts it with, and answers the VPN consent dialog.
 */
class VpnSystem(private val app: Application) {
    /**
     * One service per VpnSystem. Passing the same VpnSystem to a later launch keeps its state.
     */
    val service: ZennoZaVpnService = Robolectric.buildService(ZennoZaVpnService::class.java).create().get()
    /**
     * Start ids count from 1, as Android gives them.
     */
    private var startId = 0

    /** The connect requests the service was started with, oldest first. */
    val requests = mutableListOf<ConnectRequest>()

    init {
        // The network is online before the binder is handed out, so the app sees internet from its
        // first bind.
        online(app)
        val binder = service.onBind(Intent(ZennoZaVpnService.ACTION_BIND))
        // bindService for this component then answers with this binder directly.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, ZennoZaVpnService::class.java), binder)
    }

    companion object {
        /** Gives the device's active network internet, as a phone on Wi-Fi or mobile data has. */
        fun online(app: Application) {
            val cm = app.getSystemService(ConnectivityManager::class.java)!!
            val caps = ShadowNetworkCapabilities.newInstance()
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            // The capabilities are attached to whichever network is active now.
            shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        }
    }

    /** Delivers the start intents the app sent since the last call. */
    fun deliverStarts() {
        while (true) {
            // nextStartedService consumes the queue; the loop ends when it is empty.
            val intent = shadowOf(app).nextStartedService ?: return
            // Starts of other services are consumed and dropped, not delivered.
            if (intent.component?.className != ZennoZaVpnService::class.java.name) continue
            // Only starts that carry a connect request are recorded. Starts without one are still
            // delivered.
            intent.getParcelableExtra<ConnectRequestParcel>(ZennoZaVpnService.EXTRA_CONNECT_REQUEST)?.request?.let { requests.add(it) }
            service.onStartCommand(intent, 0, ++startId)
        }
    }

    /** Answers the consent dialog the activity launched, if any; once given, VpnService.prepare() returns null. */
    fun answerConsent(activity: Activity, granted: Boolean): Boolean {
        // False when no activity was started for a result, so calling this on every pass is a
        // no-op after the first answer.
        val request = shadowOf(activity).nextStartedActivityForResult ?: return false
        // Only a grant changes prepare(); a refusal leaves its earlier result.
        if (granted) ShadowVpnService.setPrepareResult(null)
        shadowOf(activity).receiveResult(request.intent, if (granted) Activity.RESULT_OK else Activity.RESULT_CANCELED, null)
        return true
    }
}
