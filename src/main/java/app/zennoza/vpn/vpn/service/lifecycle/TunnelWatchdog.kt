/*
 * Runs a background coroutine that probes the tunnel every period while the mode supplier reports
 * CONNECTED, and retries reconnection with backoff delays while it reports RECONNECTING. Two
 * failed probes in a row move a connected tunnel into reconnect attempts. A passing probe or a
 * successful reconnect resets the attempt count to zero. Callers start and stop the loop, and the
 * mode supplier is read again after each delay, so a mode change takes effect at the next check.
 */
package app.zennoza.vpn.vpn.service.lifecycle

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.logging.Logger
import retry.BackoffDelays
import retry.ContinueResult
import retry.Stop

class TunnelWatchdog(
    private val scope: CoroutineScope,
    private val logger: Logger,
    private val mode: () -> Mode,
    private val hasUpstream: () -> Boolean,
    private val probe: suspend () -> Boolean,
    private val reconnect: suspend (Boolean) -> Boolean,
    private val onRecovered: suspend () -> Unit,
    private val onGiveUp: suspend () -> Unit,
    private val periodMs: Long = 60_000L,
    private val noUpstreamPollMs: Long = NO_UPSTREAM_POLL_MS,
) {
    enum class Mode { IDLE, CONNECTED, RECONNECTING }

    private var job: Job? = null

    fun start() {
        // Keeps a second loop from running at the same time; a finished or cancelled job lets
        // start launch a new one.
        if (job?.isActive == true) return
        job = scope.launch { loop() }
    }

    fun stop() {
        job?.cancel()
        job = null
    }

    private suspend fun loop() {
        var attempts = 0
        var consecutiveFails = 0

        // Maps an attempt number to a backoff delay: below 1 uses the first entry, past the table
        // uses the last, and past 10 returns null, which means give up.
        fun delayMs(attempt: Int): Long? {
            val delays = BackoffDelays.delays
            return when {
                attempt < 1 -> delays.first()
                attempt > 10 -> null
                attempt <= delays.size -> delays[attempt - 1]
                else -> delays.last()
            }
        }

        // Reads the enclosing consecutiveFails; with a streak of 2, the first failure yields
        // ContinueResult(1) and the second yields Stop.
        fun onProbeResult(ok: Boolean) =
            if (ok) {
                ContinueResult(0)
            } else {
                val fails = consecutiveFails + 1
                val streak = if (fails >= PROBE_FAIL_STREAK) Stop else ContinueResult(fails)
                streak
            }

        // Returns the next attempt count (0 once recovered), or null after giving up.
        suspend fun attemptReconnect(attempt: Int, reconnecting: Boolean): Int? {
            val next = attempt + 1
            // next reaching 11 means ten attempts have already failed, so onGiveUp runs and the
            // loop ends.
            val delay = delayMs(next) ?: run {
                logger.warn(TUNNEL_WATCHDOG_TAG, "watchdog gave up after $attempt attempts")
                onGiveUp()
                return null
            }

            logger.debug(TUNNEL_WATCHDOG_TAG, "watchdog reconnect #$next in $delay ms")
            delay(delay)

            // Mode is checked again after sleeping because it may have changed; RECONNECTING
            // without an upstream returns attempt unchanged, so waiting for an upstream does not
            // use up an attempt.
            when (mode()) {
                Mode.IDLE -> return 0
                Mode.CONNECTED -> if (reconnecting) return 0
                Mode.RECONNECTING       -> if (!hasUpstream()) return attempt
            }

            run {
                // When already reconnecting, a passing probe counts as recovery and reconnect is
                // not called.
                if (reconnecting && probe()) {
                    logger.debug(TUNNEL_WATCHDOG_TAG, "watchdog: probe ok while reconnecting")
                    onRecovered()
                    return 0
                }
                val ok = reconnect(reconnecting)
                return if (ok) 0 else next
            }
        }

        while (coroutineContext.isActive) {

            when (mode()) {
                Mode.IDLE -> {
                    delay(periodMs)
                    consecutiveFails = 0
                }

                Mode.CONNECTED -> {
                    delay(periodMs)

                    // Skips the probe if the mode left CONNECTED during the sleep.
                    if (mode() != Mode.CONNECTED) continue

                    val result = onProbeResult(probe())
                    if (result is ContinueResult) {
                        consecutiveFails = result.consecutiveFails
                        if (consecutiveFails == 0) {
                            attempts = 0
                        }
                    } else {
                        // A null result means the watchdog gave up, so the loop exits.
                        attempts = attemptReconnect(attempts, reconnecting = false) ?: break
                        consecutiveFails = 0
                    }
                }

                Mode.RECONNECTING -> {
                    if (!hasUpstream()) {
                        delay(noUpstreamPollMs)
                    } else {
                        attempts = attemptReconnect(attempts, reconnecting = true) ?: break
                    }
                    consecutiveFails = 0
                }
            }
        }
    }

    private companion object {
        private const val TUNNEL_WATCHDOG_TAG = "FWVpn"

        // Number of consecutive failed probes before triggering reconnect.
        private const val PROBE_FAIL_STREAK = 2

        // Poll interval while reconnecting without an upstream.
        const val NO_UPSTREAM_POLL_MS = 5_000L
    }
}
