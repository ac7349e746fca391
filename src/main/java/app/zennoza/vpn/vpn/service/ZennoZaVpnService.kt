package app.zennoza.vpn.vpn.service

import android.app.PendingIntent
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ServiceInfo
import android.net.Network
import android.os.Build
import android.os.IBinder
import android.os.ParcelFileDescriptor
import android.os.RemoteCallbackList
import android.system.Os
import app.log.LogFiles
import app.log.LogStorage
import app.logging.Clock
import app.logging.Dispatchers
import app.logging.Logger
import app.xray.XrayConfigBuilder
import app.zennoza.vpn.vpn.core.engine.SocketProtector
import app.zennoza.vpn.vpn.core.engine.TunDefaults
import app.zennoza.vpn.vpn.core.engine.TunnelEngine
import app.zennoza.vpn.vpn.service.ipc.ConnectRequestParcel
import app.zennoza.vpn.vpn.service.ipc.IVpnService
import app.zennoza.vpn.vpn.service.ipc.IVpnStateCallback
import app.zennoza.vpn.vpn.service.ipc.VpnStatusParcel
import app.zennoza.vpn.vpn.service.lifecycle.NetworkMonitor
import app.zennoza.vpn.vpn.service.lifecycle.TunnelWatchdog
import app.zennoza.vpn.vpn.service.notification.VpnNotificationFactory
import app.zennoza.vpn.vpn.service.session.SessionAlarm
import app.zennoza.vpn.vpn.service.session.SessionLedger
import app.zennoza.vpn.vpn.service.traffic.TrafficMeter
import app.zennoza.vpn.vpn.service.tun.ConnectivityProbe
import app.zennoza.vpn.vpn.service.tun.LoopbackEndpoints
import app.zennoza.vpn.vpn.service.tun.ServerCandidateProbe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import model.ConnectRequest
import model.ConnectedState
import model.ConnectingState
import model.FinishedSession
import model.ErrorState
import model.FailureCode
import model.IdleState
import model.KeyFailure
import model.ReconnectingState
import model.RouteMode
import model.ServerCandidateInfo
import model.StopReason
import model.TrafficStats
import model.TunConfig
import model.VpnState
import model.VpnStatus
import model.parseServerConfig
import util.describe

/**
 * The VPN service (process ":vpn"). CONNECT brings up the TUN and the proxy core with the first
 * key of the request that works, DISCONNECT and the session alarm end the session; every change
 * goes to the bound app as a [VpnStatus]. Transitions run one at a time on the main thread, a new
 * one cancelling the one before ([enqueueTransition]).
 */
class ZennoZaVpnService : Hilt_ZennoZaVpnService() {

    // Set by ZennoZaVpnService_MembersInjector before onCreate.
    lateinit var tunnelEngine: TunnelEngine
    lateinit var configBuilder: XrayConfigBuilder
    lateinit var notifications: VpnNotificationFactory
    lateinit var connectivityProbe: ConnectivityProbe
    lateinit var serverCandidateProbe: ServerCandidateProbe
    internal lateinit var trafficMeter: TrafficMeter
    lateinit var sessionLedger: SessionLedger
    lateinit var dispatchers: Dispatchers
    lateinit var clock: Clock
    lateinit var logger: Logger
    lateinit var logFiles: LogFiles
    lateinit var logStorage: LogStorage

    /** The session being connected or connected; null between sessions. */
    private class Session(val request: ConnectRequest) {
        var candidate: ServerCandidateInfo? = null
        var connected: ConnectedState? = null
        var connectedAtMillis: Long = 0
    }

    /**
     * Lazy because dispatchers is injected after construction. SupervisorJob keeps one failed
     * child from cancelling the others.
     */
    private val scope by lazy { CoroutineScope(SupervisorJob() + dispatchers.main) }
    private val status = MutableStateFlow(VpnStatus.Idle)
    private val callbacks = RemoteCallbackList<IVpnStateCallback>()
    @Suppress("UNCHECKED_CAST")
    private val sessionAlarm by lazy(ServiceCallback(this, 2) as () -> SessionAlarm)

    private var transitionJob: Job? = null
    private var trafficJob: Job? = null
    private var foreground = false
    private var session: Session? = null
    private var tun: ParcelFileDescriptor? = null
    private var endpoints: LoopbackEndpoints? = null
    private var coreConfig: String? = null
    private var networkMonitor: NetworkMonitor? = null
    private var watchdog: TunnelWatchdog? = null

    @Volatile
    private var upstreamAvailable = true

    /** The stop that has been asked for and not finished yet; no core restarts meanwhile. */
    @Volatile
    internal var pendingTerminal: StopReason? = null

    /**
     * Sockets the core protects bypass the TUN, so its own server traffic doesn't loop back into
     * the tunnel.
     */
    private val protector = SocketProtector { fd -> protect(fd) }

    private val binder = object : IVpnService.Stub() {
        override fun connect(request: ConnectRequestParcel?) {
            // Goes through startForegroundService so the request arrives in onStartCommand, which
            // takes the service foreground.
            startForegroundService(
                Intent(this@ZennoZaVpnService, ZennoZaVpnService::class.java)
                    .setAction(ACTION_CONNECT)
                    .putExtra(EXTRA_CONNECT_REQUEST, request),
            )
        }

        override fun disconnect() {
            // Binder calls arrive on binder threads; this moves the stop onto the main scope.
            scope.launch { requestStop(StopReason.USER, null, "") }
        }

        override fun registerCallback(callback: IVpnStateCallback?) {
            callback?.let { callbacks.register(it) }
        }

        override fun unregisterCallback(callback: IVpnStateCallback?) {
            callback?.let { callbacks.unregister(it) }
        }

        override fun currentStatus(): VpnStatusParcel = VpnStatusParcel(status.value)
    }

    override fun onBind(intent: Intent?): IBinder? =
        if (intent?.action == ACTION_BIND) binder else super.onBind(intent)

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_CONNECT -> {
                // startForegroundService obliges the service to go foreground at once.
                ensureForeground()
                // Without this class loader, the parcelable in the extras can't be unmarshalled.
                intent.setExtrasClassLoader(ConnectRequestParcel::class.java.classLoader)
                @Suppress("DEPRECATION")
                val request = intent.getParcelableExtra<ConnectRequestParcel>(EXTRA_CONNECT_REQUEST)?.request
                if (request == null) {
                    // An unreadable request still ends as an ERROR stop, so the foreground start
                    // is not left dangling.
                    transition { stopTunnel(false, StopReason.ERROR, FailureCode.ENGINE_DIED, "unreadable connect request") }
                } else {
                    transition { connect(request) }
                }
            }
            ACTION_DISCONNECT -> requestStop(StopReason.USER, null, "")
            ACTION_SESSION_EXPIRED -> {
                val current = session
                // An alarm of an earlier session is stale and changes nothing.
                if (current != null && current.request.sessionId == intent.getStringExtra(EXTRA_SESSION_ID)) {
                    notifications.showSessionExpired()
                    requestStop(StopReason.EXPIRED, FailureCode.SESSION_EXPIRED, "session limit reached")
                }
            }
        }
        // Not sticky: after being killed, the service is not restarted with a null intent.
        return START_NOT_STICKY
    }

    override fun onRevoke() {
        // The system took the VPN away (the user, or another VPN app): end the session properly.
        requestStop(StopReason.REVOKED, FailureCode.VPN_REVOKED, "revoked by the system")
    }

    override fun onDestroy() {
        transitionJob?.cancel()
        if (session != null || tun != null) {
            // onDestroy can't suspend, so it blocks until the core and TUN are released, before
            // scope is cancelled.
            runBlocking {
                finishSession(StopReason.SYSTEM, null)
                teardown()
            }
        }
        scope.cancel()
        callbacks.kill()
        super.onDestroy()
    }

    private fun transition(block: suspend CoroutineScope.() -> Unit) {
        val previous = transitionJob
        transitionJob = scope.launch { enqueueTransition(previous, block) }
    }

    private fun requestStop(reason: StopReason, code: FailureCode?, detail: String) {
        // Set before the stop is queued, so reconnectCore and the watchdog stop restarting at
        // once.
        pendingTerminal = reason
        // Only the user's own stop passes through Disconnecting; any other goes from Connected straight to its error,
        // which the app shows as that error's notice.
        transition { stopTunnel(session != null && reason == StopReason.USER, reason, code, detail) }
    }

    internal fun ensureForeground() {
        if (foreground) return
        val notification = notifications.foreground(status.value, tunnelEngine.isDemo, disconnectIntent())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(VpnNotificationFactory.ID_FOREGROUND, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
        } else {
            startForeground(VpnNotificationFactory.ID_FOREGROUND, notification)
        }
        foreground = true
    }

    internal fun stopForegroundAndSelf() {
        if (foreground) {
            stopForeground(STOP_FOREGROUND_REMOVE)
            foreground = false
        }
        stopSelf()
    }

    internal suspend fun startConnect(request: ConnectRequest) {
        // A new order replaces whatever session is still up.
        if (session != null || tun != null) {
            finishSession(StopReason.USER, null)
            teardown()
        }
        // Cleared so the new session may reconnect.
        pendingTerminal = null
        val current = Session(request)
        session = current
        // connSeq grows by one per connect, and failures restart empty.
        status.value = status.value.copy(
            sessionId = request.sessionId,
            since = clock.elapsedRealtime(),
            attempt = null,
            traffic = TrafficStats.Zero,
            connSeq = status.value.connSeq + 1,
            failures = emptyList(),
        )
        publish(ConnectingState)

        // A non-null prepare result means the user hasn't granted VPN consent.
        if (prepare(this) != null) return stopTunnel(false, StopReason.ERROR, FailureCode.PERMISSION_DENIED, "no VPN consent")
        trafficMeter.reset(clock.currentTimeMillis())
        tunnelEngine.attachProtector(protector)
        // establish() gives null when the consent is missing or was revoked meanwhile.
        tun = runCatching { establishTun(request.tun) }
            .onFailure { logger.warn(TAG, "TUN not established", it) }.getOrNull()
        if (tun == null) return stopTunnel(false, StopReason.ERROR, FailureCode.PERMISSION_DENIED, "TUN not established")

        // Keys are tried in request order, with attempt counted from 1. The first that works ends
        // the loop.
        for ((index, candidate) in request.servers.withIndex()) {
            status.value = status.value.copy(attempt = index + 1)
            val failure = tryCandidate(current, candidate) ?: return onConnected(current)
            logger.info(TAG, "key ${candidate.id} failed: ${failure.code}")
            status.value = status.value.copy(failures = status.value.failures + failure)
            publish(ConnectingState)
        }
        // Reached only when every key failed; the stop carries the last key's code and message.
        val last = status.value.failures.last()
        stopTunnel(false, StopReason.ERROR, last.code, last.message.orEmpty())
    }

    private fun establishTun(config: TunConfig): ParcelFileDescriptor? {
        val builder = Builder()
            .setSession(applicationInfo.loadLabel(packageManager).toString())
            .setMtu(TunDefaults.MTU)
            .addAddress(TunDefaults.ADDRESS, TunDefaults.PREFIX_LENGTH)
            .addRoute("0.0.0.0", 0)
        TunDefaults.INSTANCE.getDNS_SERVERS().forEach { builder.addDnsServer(it) }
        // Packages that are not installed are skipped.
        when (config.mode) {
            RouteMode.ONLY -> config.packages.forEach { runCatching { builder.addAllowedApplication(it) } }
            RouteMode.EXCEPT -> config.packages.forEach { runCatching { builder.addDisallowedApplication(it) } }
            RouteMode.ALL -> Unit
        }
        return builder.establish()
    }

    /** Starts the core with [candidate]; null when traffic gets through, else why not. */
    private suspend fun tryCandidate(current: Session, candidate: ServerCandidateInfo): KeyFailure? {
        val server = runCatching { parseServerConfig(candidate.uri) }.getOrElse {
            return KeyFailure(candidate.id, FailureCode.BAD_KEY, describe(it))
        }
        // The demo core moves no traffic, so there is nothing to check on the network.
        val demo = tunnelEngine.isDemo
        // The reachability check uses a protected socket so it doesn't go through this app's own
        // TUN.
        if (!demo && serverCandidateProbe.reachable(server.host, server.port, CONNECT_TIMEOUT_MS) { protect(it) } == null) {
            return KeyFailure(candidate.id, FailureCode.NO_NETWORK, "server unreachable")
        }
        // Fresh loopback ports for each attempt.
        val ends = LoopbackEndpoints.allocate()
        val config = configBuilder.build(server, ends, withTun = true)
        // Xray's tun inbound takes the TUN descriptor from this variable.
        tun?.let { fd -> runCatching { Os.setenv("xray.tun.fd", fd.fd.toString(), true) } }
        val started = withContext(dispatchers.io) {
            // A thrown exception and a failed Result both end as ENGINE_DIED.
            runCatching { tunnelEngine.restartCore(config) }.getOrElse { Result.failure(it) }
        }
        started.exceptionOrNull()?.let { return KeyFailure(candidate.id, FailureCode.ENGINE_DIED, describe(it)) }
        // Two probes of up to 8 s each through the SOCKS inbound. A failed key's core is stopped
        // before the next key.
        if (!demo && !connectivityProbe.probe(ends.socks, true, PROBE_ATTEMPTS, PROBE_TIMEOUT_MS).ok) {
            withContext(dispatchers.io) { tunnelEngine.stopAll() }
            return KeyFailure(candidate.id, FailureCode.BAD_KEY, "no traffic through the key")
        }
        // Stored only for the working key; probeTunnel and reconnectCore rely on them.
        endpoints = ends
        coreConfig = config
        current.candidate = candidate
        current.connected = ConnectedState(clock.elapsedRealtime(), candidate.id, server.network)
        return null
    }

    private fun onConnected(current: Session) {
        val connected = current.connected ?: return
        current.connectedAtMillis = clock.currentTimeMillis()
        // since becomes the time this key connected, not when the request came in.
        status.value = status.value.copy(since = connected.since)
        publish(connected)
        trafficJob = scope.launch {
            while (isActive) {
                delay(TRAFFIC_PERIOD_MS)
                refreshTraffic()
            }
        }
        val limit = current.request.sessionLimitMs
        // A limit of 0 or less means no alarm. With since = 120000 and limit = 3600000, it fires
        // at 3720000 (elapsedRealtime).
        if (limit > 0) sessionAlarm.schedule(connected.since + limit, current.request.sessionId)
        networkMonitor = NetworkMonitor(
            this, scope, logger, clock,
            onUnderlyingSelected = ::onUnderlying,
            onUpstreamChanged = { reconnectCore() },
            onUpstreamLost = { if (status.value.state is ConnectedState) publish(ReconnectingState) },
        ).also { it.register() }
        @Suppress("UNCHECKED_CAST")
        watchdog = TunnelWatchdog(
            scope, logger,
            mode = ServiceCallback(this, 0) as () -> TunnelWatchdog.Mode,
            hasUpstream = ServiceCallback(this, 1) as () -> Boolean,
            probe = { probeTunnel() },
            reconnect = { reconnectCore() },
            onRecovered = { session?.connected?.let { publish(it) } },
            onGiveUp = { requestStop(StopReason.ERROR, FailureCode.NO_NETWORK, "no connectivity") },
        ).also { it.start() }
    }

    private fun onUnderlying(network: Network?) {
        // Feeds hasUnderlyingNetwork. Passing null to setUnderlyingNetworks means the system
        // default network.
        upstreamAvailable = network != null
        runCatching { setUnderlyingNetworks(network?.let { arrayOf(it) }) }
    }

    private suspend fun probeTunnel(): Boolean {
        if (tunnelEngine.isDemo) return true
        val ends = endpoints ?: return false
        return connectivityProbe.probe(ends.socks, true, 1, PROBE_TIMEOUT_MS).ok
    }

    /** Restarts the core on the same key (new network, failed probes); true when traffic flows again. */
    private suspend fun reconnectCore(): Boolean {
        val config = coreConfig ?: return false
        val connected = session?.connected ?: return false
        // No restart once a stop is pending.
        if (pendingTerminal != null) return false
        publish(ReconnectingState)
        trafficMeter.markCoreRestart()
        val restarted = withContext(dispatchers.io) {
            runCatching { tunnelEngine.restartCore(config) }.getOrElse { Result.failure(it) }
        }
        val ok = restarted.isSuccess && probeTunnel()
        // Checked again because a stop may have been asked for during the restart; Connected is
        // then not republished.
        if (ok && pendingTerminal == null) publish(connected)
        return ok
    }

    /** Sends the new state to the app and the notification. */
    internal fun publish(state: VpnState) {
        // Idle and Error clear since; other states keep it.
        val terminal = state is IdleState || state is ErrorState
        status.value = status.value.copy(
            state = state,
            since = if (terminal) null else status.value.since,
            engine = tunnelEngine.info(),
        )
        broadcast()
    }

    internal suspend fun refreshTraffic() {
        // Null stats when the engine call fails; the snapshot is still taken.
        val stats = withContext(dispatchers.io) { runCatching { tunnelEngine.stats() }.getOrNull() }
        status.value = status.value.copy(traffic = trafficMeter.snapshot(stats))
        broadcast()
    }

    private fun broadcast() {
        // statusSeq grows by one per broadcast, so receivers can tell newer statuses from older
        // ones.
        val next = status.value.copy(statusSeq = status.value.statusSeq + 1)
        status.value = next
        val parcel = VpnStatusParcel(next)
        // beginBroadcast and finishBroadcast must pair. An exception from one callback doesn't
        // stop the others.
        val count = callbacks.beginBroadcast()
        try {
            for (i in 0 until count) {
                runCatching { callbacks.getBroadcastItem(i).onStatus(parcel) }
            }
        } finally {
            callbacks.finishBroadcast()
        }
        // The notification is refreshed only while the service is foreground.
        if (foreground) {
            val notification = notifications.foreground(next, tunnelEngine.isDemo, disconnectIntent())
            runCatching { getSystemService(NotificationManager::class.java)?.notify(VpnNotificationFactory.ID_FOREGROUND, notification) }
        }
    }

    /** Closes the session: a session that got connected goes to the ledger and into the status. */
    internal suspend fun finishSession(reason: StopReason, code: FailureCode?) {
        val finished = session ?: return
        // Cleared first, so a second call returns at once.
        session = null
        sessionAlarm.cancel()
        // A session that never connected is not recorded.
        if (finished.connected == null || finished.connectedAtMillis == 0L) return
        val endedAt = clock.currentTimeMillis()
        val traffic = status.value.traffic
        val record = FinishedSession(
            sessionId = finished.request.sessionId,
            keyId = finished.candidate?.id ?: 0,
            pingMs = finished.candidate?.pingMs,
            startedAt = finished.connectedAtMillis,
            endedAt = endedAt,
            durationSec = ((endedAt - finished.connectedAtMillis) / 1000).coerceAtLeast(0),
            rx = traffic.downBytes,
            tx = traffic.upBytes,
            reason = reason,
            error = code,
        )
        withContext(dispatchers.io) { sessionLedger.append(record) }
        status.value = status.value.copy(details = record)
    }

    /** Stops everything the session started. */
    internal suspend fun teardown() {
        trafficJob?.cancel()
        trafficJob = null
        watchdog?.stop()
        watchdog = null
        networkMonitor?.unregister()
        networkMonitor = null
        // NonCancellable lets the core stop finish even when called from a cancelled transition.
        withContext(NonCancellable + dispatchers.io) { tunnelEngine.stopAll() }
        runCatching { tun?.close() }
        tun = null
        endpoints = null
        coreConfig = null
        // Reset so the next session starts out assuming a network.
        upstreamAvailable = true
        trafficMeter.clear()
    }

    private fun disconnectIntent(): PendingIntent = PendingIntent.getService(
        this, 1, Intent(this, ZennoZaVpnService::class.java).setAction(ACTION_DISCONNECT),
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
    )

    companion object {
        const val ACTION_BIND = "app.zennoza.vpn.action.BIND"
        const val ACTION_CONNECT = "app.zennoza.vpn.action.CONNECT"
        const val ACTION_DISCONNECT = "app.zennoza.vpn.action.DISCONNECT"
        const val ACTION_SESSION_EXPIRED = "app.zennoza.vpn.action.SESSION_EXPIRED"
        const val EXTRA_CONNECT_REQUEST = "app.zennoza.vpn.extra.CONNECT_REQUEST"
        const val EXTRA_SESSION_ID = "app.zennoza.vpn.extra.SESSION_ID"

        private const val TAG = "FWVpn"
        private const val CONNECT_TIMEOUT_MS = 5_000
        private const val PROBE_TIMEOUT_MS = 8_000
        private const val PROBE_ATTEMPTS = 2
        private const val TRAFFIC_PERIOD_MS = 1_000L

        /** The watchdog's view of the tunnel (ServiceCallback 0). */
        @JvmStatic
        fun watchdogMode(service: ZennoZaVpnService): TunnelWatchdog.Mode = when {
            // A pending stop puts the watchdog in IDLE whatever the state shows.
            service.pendingTerminal != null -> TunnelWatchdog.Mode.IDLE
            service.status.value.state is ConnectedState -> TunnelWatchdog.Mode.CONNECTED
            service.status.value.state == ReconnectingState -> TunnelWatchdog.Mode.RECONNECTING
            else -> TunnelWatchdog.Mode.IDLE
        }

        /** Whether a network is there to reconnect over (ServiceCallback 1). */
        @JvmStatic
        fun hasUnderlyingNetwork(service: ZennoZaVpnService): Boolean = service.upstreamAvailable

        /** The session time-limit alarm, made on first use (ServiceCallback 2). */
        @JvmStatic
        fun createSessionAlarm(service: ZennoZaVpnService): SessionAlarm =
            SessionAlarm(service, ZennoZaVpnService::class.java, ACTION_SESSION_EXPIRED, EXTRA_SESSION_ID, service.logger)
    }
}
