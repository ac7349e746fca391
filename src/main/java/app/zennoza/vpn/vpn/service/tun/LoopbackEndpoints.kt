package app.zennoza.vpn.vpn.service.tun

import app.xray.ProbeSocks
import java.net.InetAddress
import java.net.ServerSocket
import java.security.SecureRandom

/** Loopback ports for one core run: the SOCKS5 probe inbound (fresh credentials) and the metrics server. */
data class LoopbackEndpoints(val socks: ProbeSocks, val metricsPort: Int) {
    companion object {
        private val random = SecureRandom()

        /** Two ports the system reports free on 127.0.0.1 right now. */
        fun allocate(): LoopbackEndpoints {
            val loopback = InetAddress.getByName("127.0.0.1")
            // Both sockets are open at once, so the two ports differ. They are closed on return,
            // so they are free then but not reserved.
            ServerSocket(0, 1, loopback).use { a ->
                ServerSocket(0, 1, loopback).use { b ->
                    return LoopbackEndpoints(ProbeSocks(a.localPort, "probe-" + token(4), token(16)), b.localPort)
                }
            }
        }

        /**
         * Two lower-case hex digits per byte.
         */
        private fun token(bytes: Int): String =
            ByteArray(bytes).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }
    }
}
