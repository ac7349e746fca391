package telemetry

import android.app.Application
import app.logging.SystemClock
import app.zennoza.vpn.data.events.EventJournal
import app.zennoza.vpn.data.events.PendingSession
import app.zennoza.vpn.data.events.PingEntry
import app.zennoza.vpn.vpn.core.engine.EngineInfo
import control.VpnController
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import model.ConnectRequest
import model.ConnectedState
import model.FinishedSession
import model.FailureCode
import model.KeyFailure
import model.StopReason
import model.VpnStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionReporterTest {
    @get:Rule val tmp = TemporaryFolder()
    private val finished = mutableListOf<FinishedSession>()
    /**
     * This controller only holds a status and a finished-session list; ack removes the
     * acknowledged records, so a later read returns none of them.
     */
    private val controller = object : VpnController {
        override val status = MutableStateFlow(VpnStatus.Idle)
        override fun prepareIntent() = null
        override suspend fun connect(request: ConnectRequest) {}
        override suspend fun disconnect() {}
        override suspend fun syncState() {}
        override suspend fun finishedSessions() = finished.toList()
        override suspend fun ackFinishedSessions(records: List<FinishedSession>) { finished -= records.toSet() }
    }

    @Test
    fun aConnectAndADisconnectPutTheirEventsInTheQueue() = runBlocking {
        val now = System.currentTimeMillis()
        val journalFile = File(tmp.root, "sessions.json")
        // As the main screen records a session before it connects; "old" is four days old.
        EventJournal(journalFile).apply {
            // s1 carries rotation 7, pings to keys 11 and 12, ad shown, and a proof for key 12
            // only; all of these must reappear in the connect event.
            putSession(PendingSession("s1", 7, listOf(PingEntry(11, 40), PingEntry(12, 95)), true, now, proofs = mapOf("12" to "p12")))
            // Created four days ago, which is past the three-day limit, so the journal must drop
            // it.
            putSession(PendingSession("old", createdAtMs = now - 4 * 86_400_000L))
        }
        val queue = EventQueue(File(tmp.root, "events.jsonl")) { throw it }
        var kicks = 0
        val reporter = SessionReporter(controller, queue, EventJournal(journalFile), SystemClock(), Fixtures.quietLogger, { kicks++ })
        val scope = CoroutineScope(kotlinx.coroutines.Dispatchers.Default)
        reporter.start(scope)

        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMinutes(1))
        val since = android.os.SystemClock.elapsedRealtime() - 2_000
        controller.status.value = VpnStatus(
            ConnectedState(since, 12, "tcp"), "s1", since, 2, model.TrafficStats.Zero, 1, 5,
            listOf(KeyFailure(11, FailureCode.BAD_KEY, "handshake")), null, EngineInfo.Unknown,
        )
        // Connected after one key failure: that gives a connect_fail and a connect, two entries.
        eventually { queue.size.value == 2 }
        // The finished session is offered before status goes Idle, so the reporter finds it on the
        // disconnect: 60 s, 1000 rx, 2000 tx.
        finished += FinishedSession("s1", 12, 95, now - 62_000, now, 60, 1000, 2000, StopReason.USER, null)
        controller.status.value = VpnStatus.Idle
        // This also waits for "old" to leave the journal, which happens only after the disconnect
        // is handled.
        eventually { queue.size.value == 3 && !journalFile.readText().contains("old") }
        scope.cancel()

        val (fail, connect, disconnect) = queue.readEntries(10)
        assertEquals(event("connect_fail", fail, "key_id" to 11, "error" to "BAD_KEY: handshake"), fail)
        assertEquals(
            event("connect", connect, "session_id" to "s1", "key_id" to 12, "key_proof" to "p12", "rotation_id" to 7, "ping_ms" to 95).let {
                JsonObject(it + ("pings" to buildJsonArray { add(ping(11, 40)); add(ping(12, 95)) }) + ("ad_shown" to JsonPrimitive(true)))
            },
            connect,
        )
        // ts must be at least 2 s before the clock at this assert, so it comes from the
        // connected-since time, not from when the event was written.
        assertTrue((connect["ts"] as JsonPrimitive).content.toLong() in now - 3_000..System.currentTimeMillis() - 2_000)
        assertEquals(event("disconnect", disconnect, "session_id" to "s1", "duration_sec" to 60, "rx" to 1000, "tx" to 2000, "reason" to "user"), disconnect)
        // Reported sessions leave the journal, as do ones older than three days; the uploader was woken.
        assertEquals("[]", journalFile.readText())
        // At least two wakes are expected, one for each status change that queued events.
        assertTrue(finished.isEmpty() && kicks >= 2)
    }

    private fun ping(key: Long, ms: Int) = buildJsonObject { put("key_id", key); put("ms", ms) }

    private fun event(type: String, actual: JsonObject, vararg fields: Pair<String, Any>) = buildJsonObject {
        // ts is copied from the actual event, so the comparison checks every other field exactly.
        put("type", type); put("ts", actual["ts"]!!)
        // Strings go in as strings and everything else as numbers; a Boolean would fail the cast,
        // which is why ad_shown is added separately.
        for ((k, v) in fields) if (v is String) put(k, v) else put(k, v as Number)
    }
}
