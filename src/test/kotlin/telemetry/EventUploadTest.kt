package telemetry

import app.logging.SystemClock
import app.ui.EventPump
import d6.EventsApi
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import p7.EventSink

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EventUploadTest {
    /**
     * Fixtures starts a StubBackend and points the API base property at it; tearDown stops it and
     * cancels the uploader's scope.
     */
    private val f = Fixtures(RuntimeEnvironment.getApplication())
    private val queue = EventQueue(File(f.files.dir, "events.jsonl")) { throw it }
    private val uploader = EventUploader(queue, EventsApi(f.backend), f.logger)
    /**
     * This is a separate IO scope, not runBlocking's, so the uploader and pump loops run alongside
     * the test and end in tearDown.
     */
    private val scope = CoroutineScope(kotlinx.coroutines.Dispatchers.IO)

    @After
    fun tearDown() {
        scope.cancel()
        f.stub.stop()
    }

    private fun events(n: Int) = (1..n).map { i -> buildJsonObject { put("type", "test"); put("n", i) } }
    private fun posts() = f.stub.requests.count { it == "POST events" }

    @Test
    fun postsQueuedEventsInBatchesOf100AndEmptiesTheQueue() = runBlocking {
        queue.addEntries(events(150))
        uploader.start(scope)
        uploader.kick()
        eventually { queue.size.value == 0 }
        // 150 events in batches of 100 take two posts, of 100 and then 50, and their order must be
        // kept.
        assertEquals((1..150).toList(), f.stub.events.map { it["n"]!!.jsonPrimitive.int })
        assertEquals(2, posts())
    }

    @Test
    fun adEventsWrittenToTheSinkAreQueuedAndPosted() = runBlocking {
        // Wired as the app's graph does it (ServiceFactory slot 31).
        val channel = Channel<Any>(Channel.UNLIMITED)
        // There is no explicit kick in this test: the pump is handed the uploader, and the events
        // must reach the backend without one.
        scope.launch(block = EventPump(channel, queue, uploader, f.logger))
        val sink = EventSink(channel, SystemClock())
        uploader.start(scope)
        sink.report("c1", "fail", "timeout")
        sink.report("c1", "no_fill", null)
        eventually { f.stub.events.size == 2 && queue.size.value == 0 }
        // A null detail must be left out entirely, because a JSON null would read back here as the
        // text "null".
        assertEquals(listOf("fail" to "timeout", "no_fill" to null), f.stub.events.map {
            assertEquals("ad", it["type"]!!.jsonPrimitive.content)
            it["event"]!!.jsonPrimitive.content to it["detail"]?.jsonPrimitive?.content
        })
    }

    @Test
    fun batchTheServerRejectsIsDroppedSoItCannotBlockTheQueue() = runBlocking {
        // Registration happens before bad_request is set, because the mode answers every call,
        // register included.
        f.backend.ensureRegistered()
        f.stub.settings.mode = "bad_request"
        queue.addEntries(events(2))
        uploader.start(scope)
        uploader.kick()
        eventually { queue.size.value == 0 }
        // Only one post is made: the rejected batch is dropped rather than retried, and nothing is
        // stored.
        assertEquals(1, posts())
        assertTrue(f.stub.events.isEmpty())
    }
}
