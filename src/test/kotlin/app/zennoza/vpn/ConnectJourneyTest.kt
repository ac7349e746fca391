package app.zennoza.vpn

import app.testing.AppUnderTest
import app.testing.ShadowTunBuilder
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Connect and disconnect from the main screen, as a user does, through the VPN service. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTunBuilder::class])
class ConnectJourneyTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = AppUnderTest.startBackend()
    }

    @After fun finish() = AppUnderTest.finish()

    @Test
    fun connectCountsTrafficAndDisconnectRecordsTheSession() {
        val ui = AppUnderTest.launch()
        assertTrue(ui.texts().toString(), ui.connect())
        // "↓ 0 B" is the zero reading. Any other download figure shows traffic was counted.
        assertTrue(ui.waitFor { ui.texts().any { it.startsWith("↓ ") && it != "↓ 0 B" } })
        assertTrue(ui.disconnect())
        // The service records the finished session; the app reports it as the disconnect event.
        val backend = AppUnderTest.backend
        // The event is uploaded after the disconnect returns, so it is polled for.
        assertTrue(ui.waitFor { backend.eventsOf("disconnect").isNotEmpty() })
    }

    @Test
    fun aRefusedConsentShowsItsNotice() {
        val ui = AppUnderTest.launch()
        val notice = ui.text(R.string.notice_permission_denied)
        // With consent refused, the connect counts as done once the notice shows, not once
        // connected.
        assertTrue(ui.connect(consent = false) { ui.texts().contains(notice) })
    }
}
