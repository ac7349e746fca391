package telemetry

import android.os.SystemClock
import app.zennoza.vpn.data.events.EventJournal
import app.zennoza.vpn.data.events.PendingSession
import control.VpnController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import app.logging.Clock
import app.logging.Logger
import model.ConnectedState
import model.FinishedSession
import model.ErrorState
import model.IdleState
import model.ReconnectingState
import model.VpnStatus
import util.KickReference

/**
 * Turns VPN state changes and finished sessions into JSON events and hands them to [EventQueue].
 */
class SessionReporter(
    internal val controller: VpnController,
    private val uploader: EventQueue,
    internal val sessionStore: EventJournal,
    clock: Clock,
    private val logger: Logger,
    private val onReported: KickReference,
) {

    private val mutex = Mutex()
    var scope: CoroutineScope? = null
    private var watchJob: Job? = null
    private var activeSessionId: String? = null
    private var wasDisconnected = true

    /**
     * Starts reporting on [scope]: follows the controller's status and, after a short wait, reports
     * the sessions that finished while the app was not running.
     */
    fun start(scope: CoroutineScope) {
        this.scope = scope
        scope.launch { MaintenanceTask(2, this@SessionReporter).run() }
        scope.launch { MaintenanceTask(0, this@SessionReporter).run() }
    }

    // Purges journal entries older than three days, then reports what finished meanwhile.
    private suspend fun maintenanceTask() = MaintenanceTask(1, this).run()

    suspend fun onStateChanged(event: VpnStatus) {
        // Phase 1 — report new connect failures and a pending connect event (under mutex).
        val jsonEvents = mutableListOf<JsonObject>()
        mutex.withLock {
            val session = event.sessionId?.let { sessionStore.findSession(it) }
            var updated: PendingSession? = session
            // failuresReported counts the failures already reported for this session, so only the newer
            // ones are sent. For example, with failuresReported 2 and 5 failures, 3 connect_fail events go
            // out and failuresReported becomes 5.
            if (session != null && event.failures.size > session.failuresReported) {
                val now = System.currentTimeMillis()
                event.failures.drop(session.failuresReported).forEach { failure ->
                    val err = failure.code.name + (failure.message?.let { ": $it" } ?: "")
                    jsonEvents.add(connectFailEvent(failure.candidate, now, err))
                }
                updated = session.copy(failuresReported = event.failures.size)
            }
            val connected = event.state as? ConnectedState
            if (connected != null && session != null && !session.connectSent) {
                val connectedAtMs = calcConnectedAtMs(connected.since)
                val pings = session.pings.map { PingSample(it.keyId, it.ms) }
                jsonEvents.add(
                    buildConnectEvent(
                        ts = connectedAtMs,
                        sessionId = session.sessionId,
                        keyId = connected.keyId,
                        rotationId = session.rotationId,
                        pingMs = pings.firstOrNull { it.keyId == connected.keyId }?.ms,
                        pings = pings,
                        adShown = session.adShown,
                        keyProof = session.proofs[connected.keyId.toString()],
                    )
                )
                updated = updated?.copy(connectSent = true)
            }
            if (jsonEvents.isNotEmpty()) {
                uploader.addEntries(jsonEvents)
            }
            if (updated != null && updated != session) {
                sessionStore.putSession(updated)
            }
        }
        // The callback runs after the mutex is released, so it never runs while the lock is held.
        if (jsonEvents.isNotEmpty()) onReported.invoke()

        // Phase 2 — keep one session watch job running while connected or reconnecting (outside mutex).
        val isConnecting = event.state is ConnectedState || event.state is ReconnectingState
        val sessionId = event.sessionId
        if (isConnecting && sessionId != null) {
            val existing = watchJob
            // The job restarts when the session changes or the previous job ended. Repeated events for
            // the same live key leave the running job alone.
            if (activeSessionId != sessionId || existing == null || !existing.isActive) {
                watchJob?.cancel()
                watchJob = null
                activeSessionId = null
                // Without a scope no job starts, and activeSessionId stays null, so a later event
                // retries.
                scope?.let { currentScope ->
                    activeSessionId = sessionId
                    watchJob = currentScope.launch { watchSessionTask(sessionId) }
                }
            }
        } else {
            watchJob?.cancel()
            watchJob = null
            activeSessionId = null
        }

        // Phase 3 — on the switch to idle or error, report finished VPN sessions.
        val isDisconnected = event.state is IdleState
                || event.state is ErrorState
        if (isDisconnected && !wasDisconnected) {
            reportFinishedSessions()
            scope?.launch { maintenanceTask() }
        }
        // This holds whether the last event was idle or error. Finished sessions are reported only
        // when the state moves from something else into idle or error. The initial true means a
        // first event that is already idle does not trigger a report.
        wasDisconnected = isDisconnected
    }

    internal suspend fun reportFinishedSessions() {
        val reported = mutex.withLock {
            // A failed fetch counts as no finished sessions, so nothing is uploaded, acked or
            // removed.
            val finished = runCatching {
                controller.finishedSessions()
            }.getOrElse { e ->
                logger.warn(TAG, "finishedSessions failed", e)
                emptyList()
            }
            if (finished.isEmpty()) return@withLock 0

            val jsonEvents = mutableListOf<JsonObject>()
            // Events go to the uploader in session start order, regardless of the order the
            // controller returns them in.
            for (session in finished.sortedBy { it.startedAt }) {
                jsonEvents.addAll(toLogEvents(session))
            }
            uploader.addEntries(jsonEvents)

            // A failed ack is only logged. The sessions are still removed from the journal below.
            runCatching {
                controller.ackFinishedSessions(finished)
            }.getOrElse { e ->
                logger.warn(TAG, "ackFinishedSessions failed", e)
                null
            }
            // Drop the reported sessions from the journal.
            for (session in finished) {
                // The journal map is changed under its own monitor as well as the mutex. It is
                // persisted only when an entry was actually removed.
                synchronized(sessionStore) {
                    if (sessionStore.loadSessions().remove(session.sessionId) != null) sessionStore.saveSessions()
                }
            }
            finished.size
        }
        if (reported == 0) return
        logger.debug(TAG, "reported $reported finished session(s)")
        onReported.invoke()
    }

    private fun toLogEvents(session: FinishedSession): List<JsonObject> {
        val pending = sessionStore.findSession(session.sessionId)
        val events = mutableListOf<JsonObject>()
        // A connect event is rebuilt only if none was sent for this session yet, including when
        // the journal has no record of it. Missing fields then fall back to no pings, no ad shown and
        // no key proof.
        if (pending == null || !pending.connectSent) {
            val pings = (pending?.pings ?: emptyList())
                .map { PingSample(it.keyId, it.ms) }
            events.add(
                buildConnectEvent(
                    ts = session.startedAt,
                    sessionId = session.sessionId,
                    keyId = session.keyId,
                    rotationId = pending?.rotationId,
                    pingMs = session.pingMs,
                    pings = pings,
                    adShown = pending?.adShown ?: false,
                    keyProof = pending?.proofs?.get(session.keyId.toString()),
                ),
            )
        }
        // Every finished session produces exactly one disconnect event.
        events.add(disconnectEvent(session))
        return events
    }

    private fun connectFailEvent(keyId: Long, ts: Long, error: String): JsonObject = buildJsonObject {
        put("type", "connect_fail")
        put("ts", ts)
        put("key_id", keyId)
        // The error text is capped at 200 characters.
        put("error", error.take(200))
    }

    // Negative counters are reported as 0.
    private fun disconnectEvent(session: FinishedSession): JsonObject = buildJsonObject {
        put("type", "disconnect")
        put("ts", session.endedAt)
        put("session_id", session.sessionId)
        put("duration_sec", session.durationSec.coerceAtLeast(0L))
        put("rx", session.rx.coerceAtLeast(0L))
        put("tx", session.tx.coerceAtLeast(0L))
        put("reason", session.reason.wire)
    }

    private suspend fun watchSessionTask(sessionId: String) {
        watchSession(
            sessions = controller,
            sessionId = sessionId,
        ) { }
    }

    // Converts an elapsedRealtime() timestamp into wall-clock time.
    private fun calcConnectedAtMs(since: Long): Long {
        // A non-positive timestamp is treated as unknown, and the current wall time is used.
        if (since <= 0) return System.currentTimeMillis()
        val nowMs = System.currentTimeMillis()
        val nowSinceBoot = SystemClock.elapsedRealtime()
        // Example: with elapsedRealtime at 10,000 and since at 4,000, the connection started 6,000
        // ms before now. A since value ahead of the current uptime is clamped to 0 ms elapsed.
        val elapsedMs = (nowSinceBoot - since).coerceAtLeast(0)
        return nowMs - elapsedMs
    }

    private companion object {
        const val TAG = "FWCore"
    }
}
