package app.ping

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import java.net.InetAddress

/** Probes all addresses in parallel on the pinger's I/O dispatcher; one entry per address. */
suspend fun probeAddresses(
    scope: CoroutineScope,
    addresses: List<InetAddress>,
    pinger: Pinger,
    port: Int,
    timeoutMs: Int,
): List<Int?> = addresses.map { addr ->
    scope.async(pinger.ioDispatcher) { tcpProbe(addr, port, timeoutMs, pinger.nanoTime) }
}.awaitAll()
