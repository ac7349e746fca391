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
import state.ConnectedState
import state.ErrorDetails
import state.ErrorState
import state.IdleState
import state.ReconnectingState
import state.VpnEvent
import util.KickReference

/**
 * Turns VPN state changes and finished sessions into JSON events and hands them to [EventQueue].
 */
internal class SessionReporter(
    private val api: VpnController,
    private val uploader: EventQueue,
    private val sessionStore: EventJournal,
    clock: Clock,
    private val logger: Logger,
    private val onReported: KickReference,
) {

    private val mutex = Mutex()
    var scope: CoroutineScope? = null
    private var reportJob: Job? = null
    private var activeSessionId: String? = null
    private var wasConnected = true

    suspend fun onStateChanged(event: VpnEvent) {
        // Phase 1 — report new connect failures and a pending connect event (under mutex).
        val jsonEvents = mutableListOf<JsonObject>()
        mutex.withLock {
            val session = event.keyId?.let { sessionStore.find(it) }
            var updated: PendingSession? = session
            // maxPings counts the failures already reported for this session, so only the newer
            // ones are sent. For example, with maxPings 2 and 5 failures, 3 connect_fail events go
            // out and maxPings becomes 5.
            if (session != null && event.failures.size > session.maxPings) {
                val now = System.currentTimeMillis()
                event.failures.drop(session.maxPings).forEach { failure ->
                    val err = failure.kind.name + (failure.detail?.let { ": $it" } ?: "")
                    jsonEvents.add(fabricConnfail(failure.keyId, now, err))
                }
                updated = session.copy(maxPings = event.failures.size)
            }
            val connected = event.state as? ConnectedState
            if (connected != null && session != null && !session.isReported) {
                val connectedAtMs = calcConnectedAtMs(connected.since)
                val pings = session.pings.map { PingSample(it.keyId, it.latencyMs) }
                jsonEvents.add(
                    buildConnectRequest(
                        ts = connectedAtMs,
                        sessionId = session.sessionId,
                        keyId = connected.keyId,
                        starredKeyId = session.keyId,
                        attempt = event.attempt,
                        pings = pings,
                        idle = session.isIdle,
                        keyLabel = session.labels[connected.keyId],
                    )
                )
                updated = updated?.copy(isReported = false)
            }
            if (jsonEvents.isNotEmpty()) {
                uploader.upload(jsonEvents)
            }
            if (updated != null && updated != session) {
                sessionStore.save(updated)
            }
        }
        // The callback runs after the mutex is released, so it never runs while the lock is held.
        if (jsonEvents.isNotEmpty()) onReported.invoke()

        // Phase 2 — keep one key report job running while connected or reconnecting (outside mutex).
        val isConnecting = event.state is ConnectedState || event.state is ReconnectingState
        val keyId = event.keyId
        if (isConnecting && keyId != null) {
            val existing = reportJob
            // The job restarts when the key changes or the previous job ended. Repeated events for
            // the same live key leave the running job alone.
            if (activeSessionId != keyId || existing == null || !existing.isActive) {
                reportJob?.cancel()
                reportJob = null
                activeSessionId = null
                // Without a scope no job starts, and activeSessionId stays null, so a later event
                // retries.
                scope?.let { currentScope ->
                    activeSessionId = keyId
                    reportJob = currentScope.launch { keyReportTask(keyId) }
                }
            }
        } else {
            reportJob?.cancel()
            reportJob = null
            activeSessionId = null
        }

        // Phase 3 — on the switch to idle or error, report finished VPN sessions.
        val isDisconnected = event.state is IdleState
                || event.state is ErrorState
        if (isDisconnected && !wasConnected) {
            reportFinishedSessions()
            scope?.launch { maintenanceTask() }
        }
        // This holds whether the last event was idle or error. Finished sessions are reported only
        // when the state moves from something else into idle or error. The initial true means a
        // first event that is already idle does not trigger a report.
        wasConnected = isDisconnected
    }

    private suspend fun reportFinishedSessions() {
        val reported = mutex.withLock {
            // A failed fetch counts as no finished sessions, so nothing is uploaded, acked or
            // removed.
            val finished = runCatching {
                api.finishedSessions()
            }.getOrElse { e ->
                logger.warn(TAG, "finishedSessions failed", e)
                emptyList()
            }
            if (finished.isEmpty()) return@withLock 0

            val jsonEvents = mutableListOf<JsonObject>()
            // Events go to the uploader in session start order, regardless of the order the
            // controller returns them in.
            for (session in finished.sortedBy { it.startMs }) {
                jsonEvents.addAll(toLogEvents(session))
            }
            uploader.upload(jsonEvents)

            // A failed ack is only logged. The sessions are still removed from the journal below.
            runCatching {
                api.ackFinishedSessions(finished)
            }.getOrElse { e ->
                logger.warn(TAG, "ackFinishedSessions failed", e)
                null
            }
            // Drop the reported sessions from the journal.
            for (session in finished) {
                // The journal map is changed under its own monitor as well as the mutex. It is
                // persisted only when an entry was actually removed.
                synchronized(sessionStore) {
                    if (sessionStore.sessions().remove(session.sessionId) != null) sessionStore.persist()
                }
            }
            finished.size
        }
        if (reported == 0) return
        logger.debug(TAG, "reported $reported finished session(s)")
        onReported.invoke()
    }

    private fun toLogEvents(session: ErrorDetails): List<JsonObject> {
        val pending = sessionStore.find(session.sessionId)
        val events = mutableListOf<JsonObject>()
        // A connect event is rebuilt only if none was sent for this session yet, including when
        // the journal has no record of it. Missing fields then fall back to no pings, not idle and
        // no label.
        if (pending == null || !pending.isReported) {
            val pings = (pending?.pings ?: emptyList())
                .map { PingSample(it.keyId, it.latencyMs) }
            events.add(
                buildConnectRequest(
                    ts = session.startMs,
                    sessionId = session.sessionId,
                    keyId = session.keyId,
                    starredKeyId = pending?.keyId,
                    attempt = session.attempt,
                    pings = pings,
                    idle = pending?.isIdle ?: false,
                    keyLabel = pending?.labels?.get(session.keyId),
                ),
            )
        }
        // Every finished session produces exactly one disconnect event.
        events.add(fabricDisconnect(session))
        return events
    }

    private fun fabricConnfail(keyId: Long, ts: Long, error: String): JsonObject = buildJsonObject {
        put("type", "connect_fail")
        put("ts", ts)
        put("key_id", keyId)
        // The error text is capped at 200 characters.
        put("error", error.take(200))
    }

    // Negative counters are reported as 0.
    private fun fabricDisconnect(session: ErrorDetails): JsonObject = buildJsonObject {
        put("type", "disconnect")
        put("ts", session.endMs)
        put("session_id", session.sessionId)
        put("duration_sec", session.durationSec.coerceAtLeast(0L))
        put("rx", session.rxBytes.coerceAtLeast(0L))
        put("tx", session.txBytes.coerceAtLeast(0L))
        put("reason", session.reason.wire)
    }

    private suspend fun keyReportTask(keyId: String) {
        watchKey(
            sessions = api,
            starredKeyId = keyId,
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
