/*
 * Uploads queued telemetry events in batches from one long-running coroutine. start launches
 * flushWithRetry, which calls uploadPending to drain the queue batch by batch, then parks on the
 * conflated flushSignal until kick wakes it. Rate limits and failures turn into timed waits that
 * kick can cut short, and failures back off exponentially.
 */
package telemetry

import app.logging.Logger
import d6.EventsApi
import app.failure.ApiSuccess
import app.failure.BadRequest
import app.failure.ErrResult
import app.failure.NetworkError
import app.failure.RateLimitedError
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonArray

class EventUploader(
    private val eventQueue: EventQueue,
    private val api: EventsApi,
    private val logger: Logger
) {

    /**
     * Null until start runs; start replaces it only when it is null or no longer active.
     */
    private var job: Job? = null

    // Conflated signal that wakes the flush loop before its wait elapses.
    private val flushSignal = Channel<Unit>(Channel.CONFLATED)

    companion object {
        private const val BATCH_LIMIT = 100
        private const val BACKOFF_START_MS = 5_000L
        private const val BACKOFF_CAP_MS = 5 * 60 * 1000L
    }

    /** Starts the flush loop on [scope] unless it already runs. */
    fun start(scope: CoroutineScope) {
        if (job?.isActive != true) job = scope.launch { flushWithRetry() }
    }

    /** Asks for a flush now: wakes the loop when it idles or waits out a back-off. */
    fun kick() {
        // trySend never suspends. With a conflated channel, several kicks before the loop receives
        // collapse into one wake-up, and a kick during an upload makes the next receive return at
        // once, so a fresh pass starts.
        flushSignal.trySend(Unit)
    }

    // Drains the queue forever: idles on the signal when empty and backs off after failures.
    private suspend fun flushWithRetry(): Nothing {
        // Reset only after the queue drains; rate-limit waits leave it unchanged.
        var currentDelay = BACKOFF_START_MS
        while (true) {
            val outcome = try {
                uploadPending()
            } catch (t: Throwable) {
                // Cancellation must propagate, never swallow it.
                if (t is CancellationException) {
                    throw t
                }
                FailedResult(
                    NetworkError(t.javaClass.simpleName)
                )
            }

            when (outcome) {
                FlushOutcome.Done -> {
                    flushSignal.receive()
                    currentDelay = BACKOFF_START_MS
                }

                is FlushOutcome.RetryAfter -> {
                    // Waits at least the start delay: a retryAfterSec of 2 gives 2000 ms, which is
                    // raised to 5000 ms.
                    withTimeoutOrNull(outcome.millis.coerceAtLeast(BACKOFF_START_MS)) {
                        flushSignal.receive()
                    }
                }

                is FailedResult -> {
                    logger.log(
                        "FWNet",
                        "events flush failed: ${outcome.error.javaClass.simpleName}, " +
                            "retry in ${currentDelay}ms"
                    )
                    withTimeoutOrNull(currentDelay) { flushSignal.receive() }
                    // Doubles after every failure, even one cut short by kick: 5 s, 10 s, 20 s and
                    // so on up to 160 s, then 300 s at the cap.
                    currentDelay = (currentDelay * 2).coerceAtMost(BACKOFF_CAP_MS)
                }
            }

        }
    }

    private suspend fun uploadPending(): FlushOutcome {
        while (true) {
            // Reads up to 100 entries per request and loops until readEntries returns none, so one
            // call can send several batches.
            val pending = eventQueue.readEntries(BATCH_LIMIT)
            if (pending.isEmpty()) {
                return FlushOutcome.Done
            }

            val body = JsonArray(pending).toString()
            when (val result = api.uploadEvents(body)) {
                is ApiSuccess -> {
                    eventQueue.removeOldest(pending.size)

                    logger.debug(
                        "FWNet",
                        "events sent: ${pending.size}, accepted ${result.value.accepted}"
                    )

                }

                is ErrResult -> when (val f = result.error) {

                    is BadRequest -> {
                        logger.log(
                            "FWNet",
                            "events batch rejected (400), dropping ${pending.size}"
                        )
                        // Removed as on success, so a rejected batch is not kept for retry.
                        eventQueue.removeOldest(pending.size)
                    }

                    is RateLimitedError -> return FlushOutcome.RetryAfter(f.retryAfterSec * 1000L)
                    else -> return FailedResult(f)
                }
            }
        }
    }
}
