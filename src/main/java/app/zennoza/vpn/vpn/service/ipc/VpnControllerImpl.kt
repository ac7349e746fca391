/*
 * Starts the VPN service in its own process, binds to it over AIDL and mirrors its status into the
 * shared state store. connect sends the request in a foreground-service start and then binds.
 * disconnect goes through the binder proxy when one is held, and otherwise sends a stop intent.
 * The proxy lives in a StateFlow that syncState waits on with a timeout. A death recipient turns a
 * crash during a connected or active session into a reconnectable error. A collector in init
 * unbinds after a delay once the state is terminal, no connection is wanted and engine info is
 * known.
 */
package app.zennoza.vpn.vpn.service.ipc

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.VpnService
import android.os.IBinder

import app.zennoza.vpn.vpn.core.engine.EngineInfo
import app.zennoza.vpn.vpn.service.ZennoZaVpnService
import app.zennoza.vpn.vpn.service.session.SessionLedger

import app.logging.Dispatchers
import app.logging.Logger

import control.VpnController

import model.ConnectRequest
import model.FailureCode
import model.FinishedSession
import model.VpnState
import model.ConnectedState
import model.ErrorState
import model.IdleState
import model.TrafficStats
import model.VpnStatus

import util.describe

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

/**
 * Биндится к [ZennoZaVpnService] (процесс :vpn) и передаёт состояние через
 * [IVpnService]/[IVpnStateCallback]; реализация [VpnController].
 */
class VpnControllerImpl(
    private val context: Context,
    private val stateStore: VpnStateStore,
    private val sessionLedger: SessionLedger,
    private val dispatchers: Dispatchers,
    private val logger: Logger,
    private val scope: CoroutineScope,
) : VpnController {

    /**
     * Holds the live proxy. It is null until onServiceConnected and is cleared on disconnect,
     * process death and unbind. syncState suspends until it becomes non-null.
     */
    private val remote = MutableStateFlow<IVpnService?>(null)

    /**
     * Set only from the result of bindService, so a failed bind leaves it false and the next
     * bind() retries. unbind() uses it to tell whether there is anything to release.
     */
    @Volatile
    private var bindRequested = false

    // пользователь запросил подключение
    @Volatile
    private var wantsConnection = false

    /**
     * Forwards each status pushed from the service process into the store and drops null parcels.
     */
    private val callback = object : IVpnStateCallback.Stub() {
        override fun onStatus(status: VpnStatusParcel?) {
            status?.let { stateStore.applyStatus(it.status) }
        }
    }

    /**
     * Only overrides the state when it is connected or active, so a death while idle leaves the
     * idle state in place.
     */
    private val deathRecipient = IBinder.DeathRecipient {
        remote.value = null
        logger.info(TAG, "vpn process died")
        val cur = stateStore.state.value
        if (cur is ConnectedState || cur.isActive) {
            stateStore.setState(
                ErrorState(FailureCode.ENGINE_DIED, reconnectable = true,
                    message = "процесс :vpn завершился (binder died) — вероятен крэш ядра"),
            )
        }
    }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // A null binder yields no proxy, and the method then returns without touching remote.
            val s = IVpnService.Stub.asInterface(binder) ?: return
            // Each remote call is wrapped so a service that dies mid-setup cannot throw here.
            // remote is assigned last, so syncState sees the proxy only after the callback is
            // registered and the initial status is applied.
            binder?.let { runCatching { it.linkToDeath(deathRecipient, 0) } }
            runCatching { s.registerCallback(callback) }
            runCatching { s.currentStatus() }.getOrNull()?.let { stateStore.applyStatus(it.status) }
            remote.value = s
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            remote.value = null
        }
    }

    // Отвязываемся от :vpn, когда сессия завершена и подключение не запрошено.
    init {
        scope.launch {
            stateStore.state.collect { state ->
                if (state is ErrorState) wantsConnection = false
                // For example, after a disconnect the state becomes Idle while wantsConnection is
                // false and the engine is known, so the collector waits 2 s and then rechecks.
                val allow = !wantsConnection && state.isTerminal() && stateStore.engine.value.isKnown
                if (!allow) return@collect
                // пауза перед отвязкой
                kotlinx.coroutines.delay(UNBIND_DELAY_MS)
                // Rechecked because connect may have run during the delay, or the state may have
                // moved on.
                if (!wantsConnection && stateStore.state.value.isTerminal()) unbind()
            }
        }
    }

    @Synchronized
    private fun bind() {
        // Makes repeated calls from connect and syncState harmless while a bind is outstanding.
        if (bindRequested) return
        val intent = Intent(context, ZennoZaVpnService::class.java).setAction(ZennoZaVpnService.ACTION_BIND)
        // BIND_AUTO_CREATE создаёт сервис, если он ещё не запущен
        bindRequested = runCatching { context.bindService(intent, connection, Context.BIND_AUTO_CREATE) }.getOrDefault(false)
        // If bindService throws, bindRequested is also left false.
        if (!bindRequested) logger.info(TAG, "bindService returned false")
    }

    private fun VpnState.isTerminal(): Boolean = this is IdleState || this is ErrorState

    @Synchronized
    private fun unbind() {
        if (!bindRequested) return
        // The callback is unregistered and the death link removed before unbinding, while the
        // proxy can still be reached.
        runCatching { remote.value?.unregisterCallback(callback) }
        runCatching { remote.value?.asBinder()?.unlinkToDeath(deathRecipient, 0) }
        runCatching { context.unbindService(connection) }
        // Cleared so the next syncState waits for a fresh connection instead of reusing a stale
        // proxy.
        remote.value = null
        bindRequested = false
    }

    val state: StateFlow<VpnState>
        get() = stateStore.state

    override val status: StateFlow<VpnStatus>
        get() = stateStore.status

    val engine: StateFlow<EngineInfo>
        get() = stateStore.engine

    val traffic: StateFlow<TrafficStats>
        get() = stateStore.traffic

    /**
     * Null means VPN consent is already granted; otherwise the returned intent must be launched
     * for the user before connecting.
     */
    override fun prepareIntent(): Intent? = VpnService.prepare(context)

    override suspend fun finishedSessions(): List<FinishedSession> =
        withContext(dispatchers.io) { sessionLedger.read() }

    override suspend fun ackFinishedSessions(records: List<FinishedSession>) {
        // An empty list skips the switch to the IO dispatcher.
        if (records.isEmpty()) return
        withContext(dispatchers.io) { sessionLedger.ack(records) }
    }

    override suspend fun connect(request: ConnectRequest) {
        wantsConnection = true
        // сначала запускаем сервис в :vpn, потом бинд
        val start = Intent(context, ZennoZaVpnService::class.java)
            .setAction(ZennoZaVpnService.ACTION_CONNECT)
            .putExtra(ZennoZaVpnService.EXTRA_CONNECT_REQUEST, ConnectRequestParcel(request))
        // The service is started before binding so it runs as a started foreground service and not
        // only as a bound one. On failure, wantsConnection is cleared and an error is set without
        // binding.
        val result = runCatching { context.startForegroundService(start); Unit }
        result.exceptionOrNull()?.let { err ->
            logger.error(TAG, "startForegroundService rejected", err)
            wantsConnection = false
            stateStore.setState(
                ErrorState(FailureCode.ENGINE_DIED, reconnectable = true,
                    message = "startForegroundService отклонён: ${describe(err)}"),
            )
            return
        }
        bind()
    }

    override suspend fun disconnect() {
        wantsConnection = false
        // Snapshot so the null check and the call use the same proxy.
        val svc = remote.value
        if (svc != null) {
            runCatching { svc.disconnect() }.onFailure { logger.warn(TAG, "disconnect over binder failed", it) }
        } else {
            val stop = Intent(context, ZennoZaVpnService::class.java)
                .setAction(ZennoZaVpnService.ACTION_DISCONNECT)
            // A failure over the binder is only logged, but if even the stop intent cannot be
            // delivered the state is forced to Idle.
            if (runCatching { context.startService(stop) }.isFailure) stateStore.setState(IdleState)
        }
    }

    override suspend fun syncState() {
        bind()
        // ждём подключения к сервису не дольше BIND_TIMEOUT_MS
        val svc = withTimeoutOrNull(BIND_TIMEOUT_MS) { remote.first { it != null } }
        // With no connection within 6 s, the service is assumed not running and the state is set
        // to Idle.
        if (svc == null) {
            logger.info(TAG, "bind timeout, assuming disconnected")
            stateStore.setState(IdleState)
            return
        }
        // Fetched again even though onServiceConnected already applied a status, because the bind
        // may date from much earlier.
        runCatching { svc.currentStatus() }
            .onFailure { logger.warn(TAG, "currentStatus failed", it) }
            .getOrNull()?.let { stateStore.applyStatus(it.status) }
    }

    private companion object {
        const val TAG = "FWVpn"
        /**
         * Upper bound on how long syncState waits for onServiceConnected.
         */
        const val BIND_TIMEOUT_MS = 6_000L
        /**
         * Pause between reaching a terminal state and unbinding.
         */
        const val UNBIND_DELAY_MS = 2_000L
    }
}
