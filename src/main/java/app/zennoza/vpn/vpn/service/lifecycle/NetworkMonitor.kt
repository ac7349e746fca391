/*
 * Tracks the device's non-VPN, internet-capable networks through a ConnectivityManager callback
 * and keeps the current candidates in a map. On each change it asks UpstreamSelector for the best
 * candidate and passes that network and its validated flag to UpstreamTracker, which returns an
 * event. Every event except Idle reports the underlying network through onUnderlyingSelected.
 * Switched and Lost also schedule onUpstreamChanged or onUpstreamLost through one shared debounce
 * job, limited to one run per 10 seconds. unregister cancels that job and resets the tracker, map
 * and rate-limit state, so the next register starts fresh.
 */
package app.zennoza.vpn.vpn.service.lifecycle

import app.logging.Clock
import app.logging.Logger

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper

import java.util.LinkedHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Мониторинг сетей устройства: обвязка UpstreamSelector/UpstreamTracker
 * к ConnectivityManager и таймеру.
 */
@SuppressLint("MissingPermission")
class NetworkMonitor(
    private val context: Context,
    private val scope: CoroutineScope,
    private val logger: Logger,
    private val clock: Clock,
    private val onUnderlyingSelected: (Network?) -> Unit,
    private val onUpstreamChanged: suspend (Network) -> Unit,
    private val onUpstreamLost: suspend () -> Unit,
) {
    /**
     * Network callbacks are delivered on the main looper through this handler.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val tracker = UpstreamTracker()
    private var callback: NetworkCallback? = null
    /**
     * Keyed by networkHandle; the LinkedHashMap keeps insertion order, which is the order the
     * candidates reach the selector.
     */
    private val available = LinkedHashMap<Long, Network>()

    private var debounceJob: Job? = null
    /**
     * A value of 0 means no reconnect has run yet, so schedule skips the 10-second limit for the
     * first one.
     */
    private var lastReconnectAt: Long = 0L

    fun register() {
        // A second call is a no-op while a callback is registered.
        if (callback != null) return
        val cm = context.getSystemService(ConnectivityManager::class.java) ?: return
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN) // сами себя не видим
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
            .build()
        val cb = SetTrackingCallback()
        // On failure, callback stays null, so a later register call tries again.
        val registered = runCatching { cm.requestNetwork(request, cb, handler) }
        registered.fold(
            onSuccess = { callback = cb },
            onFailure = { error ->
                logger.warn(TAG, "registerNetworkCallback failed", error = error)
            },
        )
    }

    fun unregister() {
        debounceJob?.cancel()
        debounceJob = null
        tracker.reset()
        available.clear()
        // After this reset, the first reconnect after the next register runs without the
        // rate-limit wait.
        lastReconnectAt = 0L
        val cb = callback ?: return
        // Cleared before unregistering, so register can run again even if the unregister call
        // below fails or is skipped.
        callback = null
        val cm = context.getSystemService(ConnectivityManager::class.java) ?: return
        runCatching { cm.unregisterNetworkCallback(cb) }
    }

    /** Множество доступных сетей + ручной пересчёт лучшей. */
    private inner class SetTrackingCallback : NetworkCallback() {

        /**
         * Each onAvailable replaces the whole map, leaving only this network as a candidate.
         */
        override fun onAvailable(network: Network) {
            // Новый коллбэк означает смену кандидата, а не просто добавление к сету.
            available.clear()
            available[network.networkHandle] = network
            recompute()
        }
        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            // Updates from networks outside the map are ignored, but an empty map adopts whatever
            // network reports.
            if (available.isNotEmpty() && network.networkHandle !in available) return
            available[network.networkHandle] = network
            recompute()
        }
        override fun onLost(network: Network) {
            available.remove(network.networkHandle)
            recompute()
        }
        private fun recompute() {
            val cm = context.getSystemService(ConnectivityManager::class.java)
            // If capabilities are null (for example, the network is already gone), the candidate
            // counts as OTHER and unvalidated.
            val candidates = available.map { (nId, net) ->
                val caps = cm?.getNetworkCapabilities(net)
                UpstreamCandidate(
                    id = nId,
                    transport = caps?.transportOf() ?: UpstreamTransport.OTHER,
                    validated = caps?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                        ?: false,
                )
            }
            // The active network's handle, possibly null, goes to the selector along with the
            // candidates.
            val best = UpstreamSelector.best(
                candidates,
                cm?.activeNetwork?.networkHandle,
            )
            // Maps the chosen id back to its Network; a null pick leads evaluate to get a null
            // network.
            val bestNetwork = best?.let { cand -> available[cand.id] }
            evaluate(bestNetwork, best?.validated ?: false)
        }
    }

    private fun evaluate(network: Network?, validated: Boolean) {
        // The tracker turns the best handle and validated flag into one of the UpstreamEvent cases
        // handled below.
        val event = tracker.onBest(network?.networkHandle, validated)
        when (event) {
            // Базовая сеть: перезапуск не планируем.
            is UpstreamEvent.Baseline -> {
                logger.debug(TAG, "upstream: ${network.describe()}")
                onUnderlyingSelected(network)
            }
            // Новая сеть ещё не проверена: сообщаем о ней и отменяем отложенный
            // перезапуск, ядро не трогаем.
            is UpstreamEvent.Provisional -> {
                if (network != null) {
                    onUnderlyingSelected(network)
                    // Cancels a pending Switched or Lost action, so an unvalidated network does
                    // not trigger a restart.
                    debounceJob?.cancel()
                    debounceJob = null
                    logger.debug(TAG, "upstream ${network.describe()} — ждём подтверждения, ядро не трогаем")
                }
            }
            is UpstreamEvent.Switched -> if (network != null) {
                // Смена сети: перезапуск через debounce.
                onUnderlyingSelected(network)
                schedule("upstream switched to ${network.describe()}") { onUpstreamChanged(network) }
            }
            UpstreamEvent.Lost -> {
                onUnderlyingSelected(null)
                schedule("upstream lost") { onUpstreamLost() }
            }
            UpstreamEvent.Idle -> { }
        }
    }

    /** debounce + ограничение частоты для Switched/Lost: одна задача за раз,
     *  новый вызов отменяет предыдущий. */
    private fun schedule(reason: String, action: suspend () -> Unit) {
        // Example: the last reconnect was at 100000 ms and this call comes at 104000. After the
        // 1500 ms delay, sinceLast is 5500, so the job waits 4500 ms more and the action runs near
        // 110000.
        debounceJob?.cancel()
        debounceJob = scope.launch {
            delay(1500L)
            val sinceLast = clock.elapsedRealtime() - lastReconnectAt
            // не чаще одного перезапуска в 10 секунд
            val wait = 10_000L - sinceLast
            // If the job is cancelled during either delay, the action never runs.
            if (lastReconnectAt != 0L && wait > 0) delay(wait)
            logger.debug(TAG, reason)
            // The timestamp is taken before the action, so a failing action still counts toward
            // the limit.
            lastReconnectAt = clock.elapsedRealtime()
            action()
        }
    }

    /**
     * The check order means ethernet outranks wifi, and wifi outranks cellular, when a network
     * reports several transports.
     */
    private fun android.net.NetworkCapabilities.transportOf(): UpstreamTransport = when {
        hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> UpstreamTransport.ETHERNET
        hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> UpstreamTransport.WIFI
        hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> UpstreamTransport.CELLULAR
        else -> UpstreamTransport.OTHER
    }

    private fun Network?.describe(): String {
        if (this == null) return "none"
        val cm = context.getSystemService(ConnectivityManager::class.java) ?: return "net#$networkHandle"
        val caps = cm.getNetworkCapabilities(this) ?: return "net#$networkHandle"
        val t = caps.transportOf()
        val validated = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // Produces strings such as "wifi#123, unvalidated", or "net#123" when no capabilities are
        // available.
        return "${t.name.lowercase()}#$networkHandle${if (validated) "" else ", unvalidated"}"
    }

    private companion object {
        const val TAG = "FWVpn"
    }
}
