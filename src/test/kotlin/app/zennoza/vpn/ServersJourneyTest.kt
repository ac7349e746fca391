package app.zennoza.vpn

import android.app.Notification
import android.app.NotificationManager
import app.testing.AppUnderTest
import app.testing.ShadowTunBuilder
import app.zennoza.vpn.vpn.service.notification.VpnNotificationFactory
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.StubBackend
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.atomic.AtomicInteger
import app.zennoza.vpn.vpn.service.R as ServiceR
import kotlin.concurrent.thread

/** The config lists servers on this machine, two listening and one not; the user presses Connect. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTunBuilder::class])
class ServersJourneyTest {
    companion object {
        private val loopback = InetAddress.getByName("127.0.0.1")
        /**
         * Port 0 gets a free port, and the socket is closed straight away, so nothing listens
         * there and a connect to it is refused.
         */
        private val closedPort = ServerSocket(0, 50, loopback).run { close(); localPort }
        private val listening = List(2) { ServerSocket(0, 50, loopback) }
        /** TCP connections each listening server accepted. */
        private val accepted = listening.map { s ->
            AtomicInteger().also { n -> thread(isDaemon = true) { runCatching { while (true) s.accept().use { n.incrementAndGet() } } } }
        }

        // Key ids follow the config's order: 1 is the closed port, 2 and 3 listen.
        @BeforeClass @JvmStatic fun backend() = AppUnderTest.startBackend(StubBackend.Settings().apply {
            servers = listOf("127.0.0.1" to closedPort) + listening.map { "127.0.0.1" to it.localPort }
        })

        @AfterClass @JvmStatic fun close() = listening.forEach { it.close() }
    }

    @After fun finish() = AppUnderTest.finish()

    @Test
    fun connectPingsEveryServerAndStartsOnTheFastestWithTheUnreachableLast() {
        // The other test in the class may already have connected to these servers, so the counts
        // start again from zero.
        accepted.forEach { it.set(0) }
        // The stand-in case may have run first on this class's backend: only this connect's events count.
        AppUnderTest.backend.events.clear()
        val ui = AppUnderTest.launch()
        assertTrue(ui.texts().toString(), ui.connect())

        // Each listening server saw the config's ping attempts (2) as TCP connects.
        assertTrue(accepted.toString(), ui.waitFor(5_000) { accepted.all { it.get() == 2 } })
        // The connect sent one request to the service.
        val servers = ui.vpn.requests.single().servers
        // The two listening keys come first in either order, as their pings may tie or swap.
        assertEquals(listOf(2L, 3L), servers.take(2).map { it.id }.sorted())
        // Among reachable keys, the list is ordered by ping, lowest first.
        assertTrue(servers.toString(), servers[0].pingMs!! <= servers[1].pingMs!!)
        // The unreachable key is kept, last, with no ping.
        assertEquals(1L to null, servers[2].let { it.id to it.pingMs })

        // The service runs on the first key; the screen names its server.
        val best = servers[0]
        assertTrue(ui.texts().toString(), ui.texts().contains(ui.text(R.string.home_server, "stub-${best.id}")))

        // The connect event carries every key's ping, the unreachable one as null.
        val backend = AppUnderTest.backend
        assertTrue(ui.waitFor { backend.eventsOf("connect").isNotEmpty() })
        val connect = backend.eventsOf("connect").first()
        assertEquals(best.id, connect["key_id"]!!.jsonPrimitive.long)
        assertEquals(best.pingMs, connect["ping_ms"]!!.jsonPrimitive.intOrNull)
        assertEquals(1L, connect["rotation_id"]!!.jsonPrimitive.long)
        val pings = connect["pings"]!!.jsonArray.map { it.jsonObject }
        // The pings follow the config's order, 1, 2, 3, not the ping order.
        assertEquals(listOf(1L, 2L, 3L), pings.map { it["key_id"]!!.jsonPrimitive.long })
        // The event's pings match the request's, one for one. intOrNull turns the closed port's
        // JSON null into null.
        assertEquals(servers.associate { it.id to it.pingMs }, pings.associate { it["key_id"]!!.jsonPrimitive.long to it["ms"]!!.jsonPrimitive.intOrNull })
    }

    @Test
    fun withTheStandInCoreTheListeningServersConnectThroughItAndTheClosedPortFailsItsTcpProbeFirst() {
        // The libXray stand-in's core carries the keys' traffic; the service's traffic probe asks stubs/backend's 204 page.
        val backend = AppUnderTest.backend
        // These properties are read by the app and cleared in finally, so the other test in the
        // class runs with the defaults.
        System.setProperty("zennoza.libxray", "standin")
        System.setProperty("zennoza.probe.url", backend.probeUrl)
        // Saved here to be restored in finally, because the servers are changed below.
        val (servers, ttl) = backend.settings.servers to backend.settings.configTtlSec
        // Each connect fetches the config again, so the second one sees the servers changed below.
        backend.settings.configTtlSec = 0
        try {
            val ui = AppUnderTest.launch()
            assertTrue(ui.texts().toString(), ui.connect())
            // Connected on the core, not the demo core; its counters hold what the probe moved: the request up, the 204 down.
            val request = "GET /generate_204 HTTP/1.1\r\nHost: 127.0.0.1\r\nConnection: close\r\n\r\n"
            val notifications = shadowOf(AppUnderTest.app.getSystemService(NotificationManager::class.java)!!)
            val foreground = { notifications.getNotification(VpnNotificationFactory.ID_FOREGROUND).extras }
            // One or more spaces, then a download count that is not zero.
            val traffic = Regex("↑ ${request.length} B +↓ [1-9]\\d* B")
            assertTrue(ui.waitFor {
                foreground().getString(Notification.EXTRA_TITLE) == ui.text(ServiceR.string.vpnservice_state_connected) &&
                    traffic.matches(foreground().getCharSequence(Notification.EXTRA_TEXT).toString())
            })
            assertTrue(backend.requests.contains("GET /generate_204"))
            assertTrue(ui.disconnect())

            // With the closed port alone in the config, the connect fails at its TCP probe, before the core starts.
            backend.settings.servers = listOf("127.0.0.1" to closedPort)
            val failed = ui.text(R.string.home_last_attempt_failed)
            assertTrue(ui.texts().toString(), ui.connect { ui.texts().contains(failed) })
            assertTrue(ui.waitFor { backend.eventsOf("connect_fail").isNotEmpty() })
            // Exactly one connect_fail event, carrying this error text.
            assertEquals(listOf("NO_NETWORK: server unreachable"), backend.eventsOf("connect_fail").map { it["error"]!!.jsonPrimitive.content })
        } finally {
            backend.settings.servers = servers
            backend.settings.configTtlSec = ttl
            System.clearProperty("zennoza.libxray")
            System.clearProperty("zennoza.probe.url")
        }
    }
}
