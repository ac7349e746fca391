package app.zennoza.vpn.vpn.service.engine.xray

import app.log.LogLevel
import app.log.LogWriter
import app.logging.DefaultAppDispatchers
import app.logging.SinkLogger
import app.zennoza.vpn.vpn.service.tun.ConnectivityProbe
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The self-test through XrayProxyCoreEngine and the libXray stand-in core, probing a loopback 204 page. */
@RunWith(RobolectricTestRunner::class)
class XraySelfTestTest {
    /**
     * Port 0 picks a free port. The socket is bound to loopback only, with a backlog of 50.
     */
    private val page = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))

    @After
    fun tearDown() {
        page.close()
        System.clearProperty("zennoza.libxray")
        System.clearProperty("zennoza.probe.url")
    }

    @Test
    fun selfTestProbesThroughTheCoreAndRejectsAWrongPassword() {
        // This is a daemon thread. It ends when accept throws after the socket is closed in
        // tearDown.
        thread(isDaemon = true) {
            while (true) {
                val s = runCatching { page.accept() }.getOrNull() ?: break
                s.use {
                    // Only the request line is read, then a 204 is written and the connection
                    // closes.
                    it.getInputStream().bufferedReader().readLine()
                    it.getOutputStream().write("HTTP/1.1 204 No Content\r\nConnection: close\r\n\r\n".toByteArray())
                }
            }
        }
        // Both properties are set before XraySelfTest is built, and tearDown clears them so other
        // tests never see them.
        System.setProperty("zennoza.libxray", "standin")
        System.setProperty("zennoza.probe.url", "http://127.0.0.1:${page.localPort}/generate_204")
        // The logger discards every line.
        val logger = SinkLogger(object : LogWriter {
            override fun log(level: LogLevel, tag: String?, message: String, throwable: Throwable?) = Unit
        })
        val dispatchers = DefaultAppDispatchers()
        val report = runBlocking {
            XraySelfTest(RuntimeEnvironment.getApplication(), ConnectivityProbe(dispatchers, logger), dispatchers, logger).run()
        }
        val lines = report.lines()
        // Each expected line must appear exactly twice in the report.
        assertTrue(report, lines.count { it.endsWith(": ok") } == 2)
        assertTrue(report, lines.count { it.contains("gstatic 204: true") } == 2)
        assertTrue(report, lines.count { it.contains("счётчики ядра proxy: ↑") } == 2)
        assertTrue(report, lines.count { it.endsWith("отклонён: true") } == 2)
    }
}
