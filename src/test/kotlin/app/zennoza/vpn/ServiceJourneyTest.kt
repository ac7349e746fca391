package app.zennoza.vpn

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import app.testing.AppUnderTest
import app.testing.ShadowTunBuilder
import app.zennoza.vpn.vpn.service.notification.VpnNotificationFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import app.zennoza.vpn.vpn.service.R as ServiceR

/**
 * The VPN service where the user meets it outside the main screen: its foreground notification and the
 * session time limit. (A class of its own: its stub backend's events stay apart from ConnectJourneyTest's.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTunBuilder::class])
class ServiceJourneyTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = AppUnderTest.startBackend()
    }

    @After fun finish() = AppUnderTest.finish()

    /**
     * A getter, so each read takes the notification manager's shadow afresh.
     */
    private val notifications get() = shadowOf(AppUnderTest.app.getSystemService(NotificationManager::class.java)!!)

    @Test
    fun runsInTheForegroundWhileConnectedAndTheNotificationDisconnects() {
        val ui = AppUnderTest.launch()
        assertTrue(ui.connect())
        val service = shadowOf(ui.vpn.service)
        assertEquals(VpnNotificationFactory.ID_FOREGROUND, service.lastForegroundNotificationId)
        val connected = ui.text(ServiceR.string.vpnservice_state_connected)
        // The foreground notification follows the state and counts the traffic.
        assertTrue(ui.waitFor {
            val n = notifications.getNotification(VpnNotificationFactory.ID_FOREGROUND)
            // startsWith, so the title may carry more text after the state.
            n.extras.getString(Notification.EXTRA_TITLE)!!.startsWith(connected) &&
                n.extras.getCharSequence(Notification.EXTRA_TEXT)?.contains(Regex("↓ [1-9]")) == true
        })
        // Its Disconnect action ends the session and the main screen shows it.
        val action = notifications.getNotification(VpnNotificationFactory.ID_FOREGROUND).actions.single()
        assertEquals(ui.text(ServiceR.string.vpnservice_action_disconnect), action.title)
        // Sending the pending intent does what tapping the action does.
        action.actionIntent.send()
        // Starts are delivered on every poll, so the service receives the disconnect the action
        // started.
        assertTrue(ui.waitFor { ui.vpn.deliverStarts(); ui.texts().contains(ui.text(R.string.status_disconnected)) })
        assertTrue(service.isForegroundStopped)
    }

    @Test
    fun anExpiredSessionShowsItsNoticeAndReconnects() {
        val ui = AppUnderTest.launch()
        assertTrue(ui.connect())
        // The session time is up: the service's alarm goes off.
        shadowOf(AppUnderTest.app.getSystemService(AlarmManager::class.java)!!).peekNextScheduledAlarm()!!.operation!!.send()
        val ended = ui.text(R.string.session_ended_title)
        assertTrue(ui.waitFor { ui.vpn.deliverStarts(); ui.texts().contains(ended) })
        assertTrue(ui.texts().contains(ui.text(R.string.status_disconnected)))
        // Closed, the notice comes back when the user taps the service's session notification.
        ui.click(ui.text(R.string.action_close))
        assertTrue(ui.waitFor { !ui.texts().contains(ended) })
        notifications.getNotification(VpnNotificationFactory.ID_SESSION_EXPIRED).contentIntent.send()
        // The tap starts the activity, and open brings that intent into the running UI.
        ui.open(shadowOf(AppUnderTest.app).nextStartedActivity)
        assertTrue(ui.waitFor { ui.texts().contains(ended) })
        // Its Reconnect connects again.
        assertTrue(ui.connect(button = ui.text(R.string.split_reconnect_action)))
    }

    @Test
    fun theSystemRevokingTheVpnWhileConnectedShowsItsNotice() {
        val ui = AppUnderTest.launch()
        assertTrue(ui.connect())
        // Called directly, as the system calls it when the VPN permission is taken away.
        ui.vpn.service.onRevoke()
        val notice = ui.text(R.string.notice_vpn_revoked)
        assertTrue(ui.texts().toString(), ui.waitFor { ui.texts().containsAll(listOf(notice, ui.text(R.string.status_disconnected))) })
    }
}
