/*
 * Times one TCP connect to an address, giving whole milliseconds, or null when the connect fails
 * or times out.
 */
package app.ping

import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket

/** null = timeout / refused / any I/O error. */
fun tcpProbe(address: InetAddress, port: Int, timeoutMs: Int, nanoTime: () -> Long): Int? {
    val t0 = nanoTime()
    return try {
        Socket().use { s ->
            s.tcpNoDelay = true
            s.connect(InetSocketAddress(address, port), timeoutMs)
        }
        val ms = ((nanoTime() - t0) / 1_000_000L).toInt()
        // A sub-millisecond connect truncates to 0, so it is raised to 1 and a success never
        // reports 0.
        ms.coerceAtLeast(1)
    } catch (_: Throwable) {
        null
    }
}
