package telemetry

import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class EventQueueTest {
    @get:Rule val tmp = TemporaryFolder()
    private val file get() = File(tmp.root, "events.jsonl")

    private fun event(type: String, n: Int) = buildJsonObject { put("type", type); put("n", n) }
    private fun List<JsonObject>.numbers() = map { it["n"]!!.jsonPrimitive.int }

    @Test
    fun overTheCapOf2000TheOldestEventsGoButConnectAndDisconnectAreSpared() = runBlocking {
        // The error handler rethrows, so any read or write failure fails the test.
        val queue = EventQueue(file) { throw it }
        queue.addEntries(listOf(event("connect", 0)) + (1..1999).map { event("ad", it) })
        queue.addEntries(listOf(event("disconnect", 2000), event("geo", 2001)))
        // Read back from the file by a new queue, as after a restart.
        val kept = EventQueue(file) { throw it }.readEntries(5000).numbers()
        assertEquals(2000, kept.size)
        // 2002 events against a cap of 2000 means two must go: the oldest droppable ones, 1 and 2,
        // while connect 0 stays at the front.
        assertEquals(listOf(0, 3, 4), kept.take(3))
        assertEquals(listOf(2000, 2001), kept.takeLast(2))
    }

    @Test
    fun aLineCutShortByACrashIsDroppedAndTheFileRepaired() = runBlocking {
        // The second line has no end, so the queue must drop it and write the next entry on a line
        // of its own.
        file.writeText("{\"type\":\"ad\",\"n\":1}\n{\"type\":\"ad\",\"n\"")
        val queue = EventQueue(file) { throw it }
        queue.addEntries(listOf(event("ad", 2)))
        assertEquals(listOf(1, 2), EventQueue(file) { throw it }.readEntries(10).numbers())
        // Removing one entry drops event 1, and the rewritten file must still read back cleanly.
        queue.removeOldest(1)
        assertEquals(listOf(2), EventQueue(file) { throw it }.readEntries(10).numbers())
    }
}
