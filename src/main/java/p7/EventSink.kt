package p7

import app.delegates.AdSink
import app.logging.Clock
import kotlinx.coroutines.channels.SendChannel
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Where the ad code reports what happened to an ad candidate ("fail", "no_fill", "impression",
 * "click", "skip", "close", "reward"). The event goes to the channel without waiting; the
 * [app.ui.EventPump] moves it into the event queue.
 */
class EventSink(private val channel: SendChannel<Any>, private val clock: Clock) : AdSink {
    override fun report(candidateId: String, event: String, detail: String?) {
        // trySend never suspends. When the channel is full or closed, the event is dropped and not
        // retried.
        channel.trySend(
            buildJsonObject {
                put("type", "ad")
                put("ts", clock.currentTimeMillis())
                put("candidate_id", candidateId)
                put("event", event)
                // detail is cut to its first 200 characters. A null detail leaves the key out.
                if (detail != null) put("detail", detail.take(200))
            }
        )
    }
}
