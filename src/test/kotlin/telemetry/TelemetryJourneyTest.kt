package telemetry

import app.log.LogFiles
import app.zennoza.vpn.data.events.EventJournal
import app.zennoza.vpn.data.events.PendingSession
import java.io.File
import app.testing.AppUnderTest
import app.testing.ShadowTunBuilder
import app.ui2.SingletonComponentImpl
import app.zennoza.vpn.ZennoZaApp
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The session events of a connect and a disconnect, from the main screen to stubs/backend. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTunBuilder::class])
class TelemetryJourneyTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = AppUnderTest.startBackend()
    }

    private val settings get() = AppUnderTest.backend.settings
    /**
     * The queue, uploader and log files are taken from the app's generated component, so the test
     * watches the ones the app was given.
     */
    private val graph get() = (AppUnderTest.app as ZennoZaApp).componentManager().generatedComponent() as SingletonComponentImpl
    private val queue get() = graph.eventQueueProvider.get() as EventQueue
    private val uploader get() = graph.eventUploaderProvider.get() as EventUploader

    // Two keys, neither answering the ping, so they are tried in order: the first is no usable link (port 0).
    @Before fun servers() {
        // Port 0 makes key 1 fail with BAD_KEY and key 2 connect. Mode and the recorded traffic
        // are reset because one backend serves the whole class.
        settings.servers = listOf("127.0.0.1" to 0, "127.0.0.1" to 10443); settings.mode = null
        AppUnderTest.backend.events.clear(); AppUnderTest.backend.requests.clear()
    }

    @After fun finish() = AppUnderTest.finish()

    private fun JsonObject.s(key: String) = this[key]?.jsonPrimitive?.content
    private fun List<JsonObject>.types() = map { it.s("type") }
    private fun posts() = AppUnderTest.backend.requests.count { it == "POST events" }

    @Test
    fun connectAndDisconnectEventsAreQueuedPostedAndTheQueueEmpties() {
        // A session left from four days ago, never connected: the journal purges it after the next disconnect.
        val journal = File(AppUnderTest.app.filesDir, "sessions.json")
        EventJournal(journal).putSession(PendingSession("old", createdAtMs = System.currentTimeMillis() - 4 * 86_400_000L))
        val ui = AppUnderTest.launch()
        assertTrue(ui.connect())
        // The old session is still present after the connect, because the purge waits for the
        // disconnect.
        assertTrue(journal.readText().contains("\"old\""))
        assertTrue(ui.disconnect())
        val backend = AppUnderTest.backend
        assertTrue(ui.waitFor { backend.events.types().contains("disconnect") && queue.size.value == 0 && journal.readText() == "[]" })
        // Ad events are filtered out, so only the order of the session events is checked.
        val events = backend.events.filter { it.s("type") != "ad" }
        assertEquals(listOf("connect_fail", "connect", "disconnect"), events.types())
        val (fail, connect, disconnect) = events
        assertTrue(fail.s("error")!!.startsWith("BAD_KEY: "))
        // Key 1 failed and key 2 connected; rotation 1 is the rotation_id StubBackend sends.
        assertEquals(listOf("1", "2", "1", "true"), listOf(fail.s("key_id"), connect.s("key_id"), connect.s("rotation_id"), connect.s("ad_shown")))
        assertEquals(listOf(connect.s("session_id"), "user"), listOf(disconnect.s("session_id"), disconnect.s("reason")))
    }

    @Test
    fun eventsTheBackendCannotTakeStayQueuedAndAreRetriedAndItsErrorsLandInTheRotatingLogFile() {
        // An earlier run left the app's log file (filesDir/logs) just short of 512 KiB.
        val log = graph.logFilesProvider.get() as LogFiles
        log.dir.mkdirs()
        // 65,535 lines of 8 bytes make 524,280 bytes, which is 8 short of 512 KiB (524,288).
        log.current.writeText("earlier\n".repeat(65_535))
        val ui = AppUnderTest.launch()
        val backend = AppUnderTest.backend
        assertTrue(ui.connect())
        // The queue must be empty before the backend stops, so that only the disconnect is left to
        // fail.
        assertTrue(ui.waitFor { backend.events.types().contains("connect") && queue.size.value == 0 })
        backend.stop()
        assertTrue(ui.disconnect())
        // Down: each failed flush is logged and the wait doubles; the second record finds the file past 512 KiB.
        assertTrue(ui.waitFor(30_000) { log.current.readText().contains("events flush failed: NetworkError, retry in 10000ms") })
        assertTrue((log.old.readText() + log.current.readText()).contains("retry in 5000ms"))
        // old keeps the earlier lines and reaches 512 KiB, while current was started fresh and
        // holds only short records.
        assertTrue(log.old.readText().startsWith("earlier\n") && log.old.length() >= 512 * 1024 && log.current.length() < 4096)
        assertTrue(queue.size.value >= 1)
        // Back, answering 429 with Retry-After: 1 s. A kick (as each new event gives) cuts the 10 s wait short;
        // the refusal's wait is raised to the 5 s floor.
        backend.requests.clear()
        backend.settings.mode = "rate_limited"; backend.settings.retryAfterSec = 1
        backend.start()
        // The kick cuts the 10 s wait short; within 5 s exactly one post must arrive and be
        // refused with 429.
        uploader.kick()
        assertTrue(ui.waitFor(5_000) { posts() == 1 })
        val refusedAt = System.currentTimeMillis()
        backend.settings.mode = null
        assertTrue(ui.waitFor { queue.size.value == 0 })
        // Retry-After of 1 s is raised to the 5 s floor; 4.5 s leaves slack for polling and clock
        // reads.
        assertTrue(System.currentTimeMillis() - refusedAt >= 4_500)
        // Two posts in all: the refused one, then the retry carrying the disconnect.
        assertEquals(listOf(2, "disconnect"), listOf(posts(), backend.events.last().s("type")))
    }
}
