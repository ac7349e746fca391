package app.ping

import app.logging.Dispatchers
import model.parseServerConfig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.InetAddress
import java.net.ServerSocket
import java.net.SocketTimeoutException
import telemetry.Fixtures

class PingerTest {
    private val dispatchers = object : Dispatchers {
        override val io = kotlinx.coroutines.Dispatchers.IO
        override val main = kotlinx.coroutines.Dispatchers.Unconfined
    }
    private val logger = Fixtures.quietLogger
    private val loopback = InetAddress.getByName("127.0.0.1")

    /**
     * The fragment names the key by its port; only host and port matter to the pinger.
     */
    private fun link(host: String, port: Int) = "vless://0b7e5f2c-uuid@$host:$port?type=tcp&security=reality#Key%20$port"

    @Test
    fun pingAllGivesLatencyForListeningServersAndFailureForClosedPort() = runBlocking {
        val up1 = ServerSocket(0, 50, loopback)
        val up2 = ServerSocket(0, 50, loopback)
        // Binds a free port, then closes it, so nothing listens there.
        val closedPort = ServerSocket(0, 50, loopback).run { close(); localPort }
        // Target 4 has no port and cannot be parsed.
        val targets = listOf(
            PingTarget(1, link("127.0.0.1", up1.localPort)),
            PingTarget(2, link("127.0.0.1", closedPort)),
            PingTarget(3, link("127.0.0.1", up2.localPort)),
            PingTarget(4, "vless://no-port@127.0.0.1"),
        )
        val results = Pinger(dispatchers, logger).pingAll(targets, PingOptions(attempts = 2, timeoutMs = 1000))
        up1.close(); up2.close()

        // Results come back in input order, one per target, including the failed ones.
        assertEquals(listOf(1L, 2L, 3L, 4L), results.map { it.keyId })
        for (ok in listOf(results[0], results[2])) {
            assertNotNull(ok.pingMs)
            // attempts = 2 gives two samples.
            assertEquals(2, ok.samples.size)
            assertNull(ok.error)
        }
        assertEquals("unreachable", results[1].error)
        assertNull(results[1].pingMs)
        assertEquals("bad_uri", results[3].error)
    }

    @Test
    fun anOverallTimeoutCutsOffTargetsStillRunning() = runBlocking {
        // The resolver blocks for 2 s, far past the 300 ms overall timeout.
        val slow = Pinger(dispatchers, logger, resolve = { Thread.sleep(2_000); listOf(loopback) })
        val started = System.nanoTime()
        val results = slow.pingAll(listOf(PingTarget(1, link("slow.test", 9))), PingOptions(1, 1000, overallTimeoutMs = 300))
        assertEquals("overall_timeout", results.single().error)
        // The result arrives long before the resolver's 2 s are over.
        assertTrue((System.nanoTime() - started) / 1_000_000 < 1_500)
    }

    @Test
    fun aggregatesAttemptsByMinOrMedian() {
        // Sorted: 10, 20, 31, 40. MIN gives 10.
        val samples = listOf(40, 10, 31, 20)
        assertEquals(10, Pinger.aggregate(samples, LatencyStat.MIN))
        // An even count averages the two middle values.
        assertEquals(25, Pinger.aggregate(samples, LatencyStat.MEDIAN))
        assertEquals(20, Pinger.aggregate(listOf(30, 10, 20), LatencyStat.MEDIAN))
    }

    @Test
    fun probesIpv4AddressesFirstAndAtMostFour() = runBlocking {
        // A 16-byte address, so an IPv6 one.
        val v6 = InetAddress.getByAddress(ByteArray(15) + 1)
        val v4 = (2..6).map { InetAddress.getByAddress(byteArrayOf(127, 0, 0, it.toByte())) }
        val first = ServerSocket(0, 50, v4[0])
        // All five listen on the same port, so one link reaches each address.
        val servers = listOf(first) + v4.drop(1).map { ServerSocket(first.localPort, 50, it) }
        var asked: String? = null
        val pinger = Pinger(dispatchers, logger, resolve = { host -> asked = host; listOf(v6) + v4 })

        val result = pinger.pingTarget(PingTarget(7, link("multi.test", first.localPort)), PingOptions(1, 1000))

        assertEquals("multi.test", asked)
        assertNotNull(result.pingMs)
        // The IPv6 address sorts behind the five IPv4 ones, and only the first four are probed.
        val probed = servers.map { s ->
            s.soTimeout = 300
            // With a 300 ms accept timeout, a server with a pending connection was probed; one
            // that times out was not.
            try { s.accept().close(); true } catch (_: SocketTimeoutException) { false } finally { s.close() }
        }
        assertEquals(listOf(true, true, true, true, false), probed)
    }

    @Test
    fun parsesHostAndPortFromVlessLinks() {
        assertEquals("server.test" to 443, parseServerConfig("vless://id@server.test:443?sni=a.test#My%20key").let { it.host to it.port })
        // The host comes back without the brackets the link needs for IPv6.
        assertEquals("2001:db8::1" to 8443, parseServerConfig("vless://id@[2001:db8::1]:8443#v6").let { it.host to it.port })
        assertEquals(true, runCatching { parseServerConfig("vless://id@server.test#no port") }.isFailure)
    }
}
