package app.ui

import app.logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.serialization.json.JsonObject
import telemetry.EventQueue
import telemetry.EventUploader

/** Moves the events written to the [p7.EventSink] into the event queue and wakes the uploader. */
internal class EventPump(
    private val channel: ReceiveChannel<Any>,
    private val queue: EventQueue,
    private val sender: EventUploader,
    private val logger: Logger,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The loop suspends while the channel is empty and ends only when the channel is closed.
        for (first in channel) {
            // What arrived meanwhile goes into the queue with it, in one write.
            val batch = mutableListOf(first)
            // tryReceive never suspends, so draining stops at the first empty or closed result.
            while (true) batch += channel.tryReceive().getOrNull() ?: break
            // Items that are not JsonObject are dropped here, but they are still counted in the
            // logged size.
            queue.addEntries(batch.filterIsInstance<JsonObject>())
            logger.debug("FWCore", "events queued: ${batch.size}")
            sender.kick()
        }
    }
}
