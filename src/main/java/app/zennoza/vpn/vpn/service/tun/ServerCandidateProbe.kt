package app.zennoza.vpn.vpn.service.tun

import app.logging.Dispatchers
import app.logging.Logger
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.withContext

/**
 * Checks that a key's server accepts TCP connections before the core is started with it. The
 * socket is protected first, so the check goes out over the real network and not the tunnel.
 */
class ServerCandidateProbe(
    private val dispatchers: Dispatchers,
    private val logger: Logger,
) {
    /** Connect time in ms, or null when the server can't be reached within [timeoutMs]. */
    suspend fun reachable(host: String, port: Int, timeoutMs: Int, protect: (Socket) -> Boolean): Long? =
        withContext(dispatchers.io) {
            val started = System.nanoTime()
            try {
                Socket().use { socket ->
                    protect(socket)
                    // The time also includes resolving the host name; an unresolvable host fails
                    // as an I/O error.
                    socket.connect(InetSocketAddress(host, port), timeoutMs)
                }
                (System.nanoTime() - started) / 1_000_000
            } catch (e: IOException) {
                logger.debug("FWVpn", "server $port unreachable: ${e.javaClass.simpleName}")
                null
            } catch (e: IllegalArgumentException) {
                null
            }
        }
}
