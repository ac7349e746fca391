package app.zennoza.vpn

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.alretia.Mode
import app.alretia.SplitTunnelRepository
import app.logging.DefaultAppDispatchers
import app.testing.AppUnderTest
import app.testing.Screen
import app.testing.ShadowTunBuilder
import apps.InstalledApps
import model.RouteMode
import model.TunConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Split tunnelling as a user sets it from the main screen, and the connects that take it. */
@RunWith(RobolectricTestRunner::class)
// A tall screen, so the app list composes every row.
@Config(shadows = [ShadowTunBuilder::class], qualifiers = "w400dp-h2400dp")
class SplitJourneyTest {
    companion object {
        /**
         * Started once for the whole class, before any test launches the app.
         */
        @BeforeClass @JvmStatic fun backend() = AppUnderTest.startBackend()
        const val TELEGRAM = "org.telegram.messenger"
    }

    @After fun finish() = AppUnderTest.finish()

    /** Installs an app with a launcher activity on the device. */
    private fun install(packageName: String, label: String) {
        val app = AppUnderTest.app
        // The app list and the search below match rows by this label.
        val info = ApplicationInfo().apply { this.packageName = packageName; nonLocalizedLabel = label }
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { this.packageName = packageName; applicationInfo = info })
        val launcher = ActivityInfo().apply { this.packageName = packageName; name = "$packageName.Main"; applicationInfo = info; nonLocalizedLabel = label }
        // This registers the activity for the MAIN/LAUNCHER query. installPackage alone leaves the
        // package with no launcher activity.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ResolveInfo().apply { activityInfo = launcher },
        )
    }

    private fun openSplit(ui: AppUnderTest.Launched, mode: Int) {
        // The location disclosure asks first and is declined, so the settings entry can be
        // clicked.
        ui.declineDisclosure()
        ui.click(ui.text(R.string.settings_title))
        ui.click(ui.text(R.string.split_title))
        ui.click(ui.text(mode))
    }

    private fun search(ui: AppUnderTest.Launched, query: String) =
        Screen.nodes(ui.activity).firstNotNullOf { it.config.getOrNull(SemanticsActions.SetText) }.action!!(AnnotatedString(query))

    @Test
    fun theSplitScreenListsTheInstalledAppsAndSearchFiltersThem() {
        install(TELEGRAM, "Telegram")
        install("com.example.notes", "Notes")
        val ui = AppUnderTest.launch()
        openSplit(ui, R.string.split_mode_only_title)
        // The list can fill after the screen composes, so this waits rather than reading at once.
        assertTrue(ui.waitFor { ui.texts().containsAll(listOf("Telegram", "Notes")) })
        search(ui, "tele")
        assertTrue(ui.waitFor { "Notes" !in ui.texts() })
        assertTrue("Telegram" in ui.texts())
        // An empty query lists every app again.
        search(ui, "")
        assertTrue(ui.waitFor { "Notes" in ui.texts() })
    }

    @Test
    fun toggledAppsAndTheModeAreKeptAcrossARestartAndReachTheNextConnect() {
        install(TELEGRAM, "Telegram")
        var ui = AppUnderTest.launch()
        openSplit(ui, R.string.split_mode_only_title)
        assertTrue(ui.waitFor { "Telegram" in ui.texts() })
        ui.click("Telegram")
        // One app is toggled, so the counter reads 1.
        assertTrue(ui.waitFor { ui.text(R.string.split_selected, 1) in ui.texts() })
        // The app is finished here so that the check below reads only what was stored, as a fresh
        // start would.
        AppUnderTest.finish()

        // What the next start of the app reads back from the device.
        val expected = TunConfig(RouteMode.ONLY, setOf(TELEGRAM))
        // A new repository over the same application context reads the settings back from storage.
        val restarted = SplitTunnelRepository(AppUnderTest.app, InstalledApps(AppUnderTest.app, DefaultAppDispatchers()))
        assertEquals(Mode.ONLY, restarted.settings.value.mode)
        assertEquals(expected, restarted.applied.value)

        // The same VPN system is passed in, so requests.single() holds only this connect: the
        // first launch never connected.
        ui = AppUnderTest.launch(ui.vpn)
        // The screen texts serve as the failure message.
        assertTrue(ui.texts().toString(), ui.connect())
        assertEquals(expected, ui.vpn.requests.single().tun)
    }

    @Test
    fun aChangeWhileConnectedShowsTheReconnectNoticeAndItsActionReconnects() {
        val ui = AppUnderTest.launch()
        assertTrue(ui.connect())
        openSplit(ui, R.string.split_mode_except_title)
        assertTrue(ui.waitFor { ui.text(R.string.split_reconnect_notice) in ui.texts() })
        ui.click(ui.text(R.string.split_reconnect_action))
        // The flow is taken once here, and its value is read on every poll.
        val status = ui.activity.controller.status
        assertTrue(ui.waitFor {
            // Starts are delivered on each poll because the reconnect issues a new start. Two
            // requests are expected: the first connect and the reconnect.
            ui.vpn.deliverStarts()
            ui.vpn.requests.size == 2 && status.value.isConnected && ui.text(R.string.split_reconnect_notice) !in ui.texts()
        })
        // With EXCEPT chosen and no app toggled, the set is empty.
        assertEquals(TunConfig(RouteMode.EXCEPT, emptySet()), ui.vpn.requests.last().tun)
    }
}
