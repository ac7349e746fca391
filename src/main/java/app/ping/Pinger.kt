package app.ping

import app.logging.Dispatchers
import app.logging.Logger
import model.parseServerConfig
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import java.net.InetAddress

/**
 * TCP-connect ping. For every host: DNS-resolve once (getAllByName, IPv4 first), TCP-handshake
 * the chosen addresses in parallel (coroutines), take the minimum per attempt; the attempts are
 * then aggregated by [PingOptions.aggregate] into the key's RTT. Tunnel never touched.
 *
 * `vlessUri` is only parsed for host and port; a blank or malformed URI is reported as
 * "bad_uri" instead of being probed.
 */

class Pinger(
    dispatchers: Dispatchers,
    private val logger: Logger,
    private val resolve: (String) -> List<InetAddress> = DnsResolver()::resolve,
) {
    val ioDispatcher: CoroutineDispatcher = dispatchers.io
    /**
     * The clock that is passed to tcpProbe as its nanoTime source.
     */
    val nanoTime = NanoTimeSource()

    suspend fun pingTarget(target: PingTarget, opts: PingOptions): PingResult {
        // A blank URI skips parsing, and any parse exception also becomes "bad_uri".
        val server = if (target.vlessUri.isBlank()) null
            else runCatching { parseServerConfig(target.vlessUri) }.getOrNull()
        if (server == null) return PingResult(keyId = target.keyId, error = "bad_uri")
        val addrs = try {
            resolve(server.host)
        } catch (e: Throwable) {
            logger.debug("FWCore", "ping ${target.keyId}: dns ${e::class.java.simpleName}")
            return PingResult(keyId = target.keyId, error = "dns")
        }.sortedWith(AddressOrder).distinctBy { it.hostAddress }.take(opts.maxAddressesPerKey.coerceAtLeast(1))
        // An empty resolution is treated the same as a DNS failure.
        if (addrs.isEmpty()) return PingResult(keyId = target.keyId, error = "dns")
        val samples = ArrayList<Int>(opts.attempts)
        // An attempt where every address fails adds no sample, so samples may hold fewer than
        // opts.attempts entries.
        repeat(opts.attempts) {
            coroutineScope {
                probeAddresses(this, addrs, this@Pinger, server.port, opts.timeoutMs)
                    .filterNotNull().minOrNull()?.let { samples.add(it) }
            }
        }
        if (samples.isEmpty()) return PingResult(keyId = target.keyId, error = "unreachable")
        return PingResult(
            keyId = target.keyId,
            pingMs = Pinger.aggregate(samples, opts.aggregate),
            samples = samples,
        )
    }

    suspend fun pingAll(targets: List<PingTarget>, opts: PingOptions): List<PingResult> {
        if (targets.isEmpty()) return emptyList()
        // SupervisorJob keeps one target's failure from cancelling the others.
        val scope = CoroutineScope(SupervisorJob() + ioDispatcher)
        val deferred = targets.map { t -> scope.async { pingTarget(t, opts) } }
        // For example, 3 attempts × 1000 ms + 3500 ms gives a 6500 ms deadline.
        val deadline = opts.overallTimeoutMs ?: (opts.attempts.toLong() * opts.timeoutMs + 3500L)
        // Targets still running at the deadline are reported as "overall_timeout".
        withTimeoutOrNull(deadline) { deferred.awaitAll() }
        val results = targets.mapIndexed { i, t ->
            val d = deferred[i]
            // Only results that finished without cancellation are read here.
            if (d.isCompleted && !d.isCancelled) d.getCompleted()
            else PingResult(keyId = t.keyId, error = "overall_timeout")
        }
        // Cancelling after collecting results stops any probes still running.
        scope.cancel()
        logger.debug("FWCore", "ping: ${results.joinToString { "${it.keyId}=${it.pingMs ?: it.error}" }}")
        return results
    }

    companion object {
        /**
         * The values list must not be empty. The caller guarantees this by returning "unreachable"
         * first.
         */
        fun aggregate(values: List<Int>, mode: LatencyStat): Int = when (mode) {
            LatencyStat.MIN -> values.min()
            LatencyStat.MEDIAN -> {
                val s = values.sorted()
                val m = s.size / 2
                // With an even count the two middle values are averaged and truncated. For
                // example, [10,20,31,40] gives (31+20)/2 = 25.
                if (s.size % 2 == 1) s[m] else (s[m] + s[m - 1]) / 2
            }
        }
    }
}
