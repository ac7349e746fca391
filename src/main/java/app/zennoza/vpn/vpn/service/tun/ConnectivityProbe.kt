package app.zennoza.vpn.vpn.service.tun

import app.logging.Dispatchers
import app.logging.Logger
import app.xray.ProbeSocks
import java.io.DataInputStream
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.URL
import javax.net.ssl.SSLSocketFactory
import kotlinx.coroutines.withContext

/**
 * Checks that traffic gets through the core: an HTTP GET of the probe address (by default
 * gstatic's generate_204, set by the system property `zennoza.probe.url`) through the core's
 * SOCKS5 probe inbound. Only a 204 answer counts. [probe]'s `authenticate` sends the inbound's user
 * and password; without it the probe offers no authentication.
 */
class ConnectivityProbe(
    private val dispatchers: Dispatchers,
    private val logger: Logger,
) {
    data class Result(val ok: Boolean, val latencyMs: Long?)

    suspend fun probe(socks: ProbeSocks, authenticate: Boolean, attempts: Int, connectTimeoutMs: Int): Result =
        withContext(dispatchers.io) {
            /**
             * Read on every call. A malformed address throws to the caller and is not counted as a
             * failed attempt.
             */
            val target = URL(System.getProperty(TARGET_PROPERTY) ?: DEFAULT_TARGET)
            var last: Exception? = null
            /**
             * Attempts below 1 still run once.
             */
            repeat(attempts.coerceAtLeast(1)) {
                // Latency covers the SOCKS handshake, any TLS handshake and the first response
                // line.
                val started = System.nanoTime()
                try {
                    if (get204(socks, target, authenticate, connectTimeoutMs)) {
                        return@withContext Result(true, (System.nanoTime() - started) / 1_000_000)
                    }
                } catch (e: IOException) {
                    // Only I/O failures, timeouts included, are retried. A non-204 answer is also
                    // retried, and the log names the last exception if any attempt had one.
                    last = e
                }
            }
            logger.debug(TAG, "probe via socks ${socks.port} failed: ${last?.javaClass?.simpleName ?: "no 204"}")
            Result(false, null)
        }

    private fun get204(socks: ProbeSocks, target: URL, authenticate: Boolean, timeoutMs: Int): Boolean {
        val secure = target.protocol == "https"
        // A URL without a port reports -1, so the scheme's default is used.
        val port = if (target.port > 0) target.port else if (secure) 443 else 80
        Socket().use { raw ->
            raw.soTimeout = timeoutMs
            raw.connect(InetSocketAddress("127.0.0.1", socks.port), timeoutMs)
            // The SOCKS handshake runs on the plain socket; TLS is then layered over the tunnelled
            // stream.
            socks5Connect(raw, socks, authenticate, target.host, port)
            // autoClose true closes the raw socket along with the TLS one. The host name is passed
            // for SNI and certificate checks.
            val socket = if (secure) {
                (SSLSocketFactory.getDefault() as SSLSocketFactory).createSocket(raw, target.host, port, true)
            } else raw
            // file is the path plus query; an empty one becomes "/".
            val path = target.file.ifEmpty { "/" }
            socket.getOutputStream().apply {
                // Connection: close is sent because only the status line is read.
                write("GET $path HTTP/1.1\r\nHost: ${target.host}\r\nConnection: close\r\n\r\n".toByteArray(Charsets.US_ASCII))
                flush()
            }
            // Null when the peer closes before sending any line.
            val status = socket.getInputStream().bufferedReader(Charsets.US_ASCII).readLine() ?: return false
            // "HTTP/1.1 204 No Content" splits so that the second token is "204".
            return status.split(' ').getOrNull(1) == "204"
        }
    }

    /** SOCKS5 (RFC 1928), with username/password (RFC 1929) when [authenticate]; CONNECT by host name. */
    private fun socks5Connect(s: Socket, socks: ProbeSocks, authenticate: Boolean, host: String, port: Int) {
        val out = s.getOutputStream()
        val inp = DataInputStream(s.getInputStream())
        val method: Byte = if (authenticate) 2 else 0
        // Greeting: version 5, one method offered. Method 2 is username/password, 0 is none.
        out.write(byteArrayOf(5, 1, method))
        // The reply must echo version 5 and the offered method; anything else, such as 0xFF for no
        // acceptable method, fails.
        if (inp.readByte().toInt() != 5 || inp.readByte() != method) throw IOException("socks: auth method refused")
        if (authenticate) {
            val user = socks.username.toByteArray()
            val pass = socks.password.toByteArray()
            // Sub-negotiation version 1, then one-byte lengths, so each field must fit in 255
            // bytes.
            out.write(byteArrayOf(1, user.size.toByte()) + user + byteArrayOf(pass.size.toByte()) + pass)
            // Skips the sub-negotiation version; status 0 means success.
            inp.readByte()
            if (inp.readByte().toInt() != 0) throw IOException("socks: bad credentials")
        }
        val name = host.toByteArray()
        // VER 5, CMD 1 (CONNECT), RSV 0, ATYP 3 (domain name), then the port big-endian: 443
        // becomes 0x01 0xBB.
        out.write(byteArrayOf(5, 1, 0, 3, name.size.toByte()) + name + byteArrayOf((port shr 8).toByte(), port.toByte()))
        // Skips the reply version; REP 0 means success.
        inp.readByte()
        if (inp.readByte().toInt() != 0) throw IOException("socks: connect refused")
        // Skips RSV; the bound address type decides how much follows.
        inp.readByte()
        // ATYP 1 is 4 IPv4 bytes, 4 is 16 IPv6 bytes, 3 is a domain name preceded by its length
        // byte.
        val skip = when (inp.readByte().toInt()) {
            1 -> 4
            4 -> 16
            else -> inp.readUnsignedByte()
        }
        // Adds the 2 port bytes; after this the stream carries the tunnelled connection.
        inp.readFully(ByteArray(skip + 2))
    }

    private companion object {
        const val TAG = "FWVpn"
        const val TARGET_PROPERTY = "zennoza.probe.url"
        const val DEFAULT_TARGET = "http://www.gstatic.com/generate_204"
    }
}
