package app.zennoza.vpn

import android.content.Intent
import app.testing.AppUnderTest
import app.testing.ShadowTunBuilder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** The app against stubs/backend: registration, config and its cache, the server's refusals. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTunBuilder::class])
class BackendJourneyTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = AppUnderTest.startBackend()
    }

    private val backend get() = AppUnderTest.backend

    /**
     * The refusal test sets a mode and does not restore it, so each test starts from the normal
     * backend.
     */
    @Before fun normalBackend() {
        backend.settings.mode = null
    }

    @After fun finish() = AppUnderTest.finish()

    private fun count(request: String) = backend.requests.count { it == request }
    /**
     * Null unless exactly one text starts with "ID ".
     */
    private fun idShown(texts: List<String>) = texts.singleOrNull { it.startsWith("ID ") }

    @Test
    fun aSecondStartUsesTheStoredCredentialsAndTheCachedConfig() {
        val first = AppUnderTest.launch()
        // The counts are taken only once the config is cached, so the restart finds it in storage.
        assertTrue(first.waitFor { first.activity.mainViewModel.config.cacheFlow.value != null })
        val id = idShown(first.texts())!!
        // The device's secret token never reaches the log.
        val tokens = backend.devices.map { it.token }
        // Every token of every device the backend holds is checked against every log message.
        assertTrue(ShadowLog.getLogs().none { log -> tokens.any { it in log.msg } })
        // If these counts are the same after the restart, the second start made no register or
        // config call.
        val calls = listOf(count("POST register"), count("GET config"))
        AppUnderTest.restart()
        val ui = AppUnderTest.launch()
        // A new config object after the restart shows the cache was read from storage, not reused
        // from memory.
        assertNotSame(first.activity.mainViewModel.config, ui.activity.mainViewModel.config)
        assertEquals(id, idShown(ui.texts()))
        // The keys of the cached config open with the stored device key.
        assertTrue(ui.connect())
        assertEquals(calls, listOf(count("POST register"), count("GET config")))
    }

    @Test
    fun a401ReRegistersOnce() {
        val ui = AppUnderTest.launch()
        val id = idShown(ui.texts())!!
        val registered = count("POST register")
        backend.revokeTokens()
        // The connect's calls get 401: the app registers again and goes on with the new token.
        assertTrue(ui.connect())
        // A new registration gives a new id, so the shown id changes.
        assertTrue(ui.waitFor { idShown(ui.texts()).let { it != null && it != id } })
        // Exactly one extra register call: the app re-registers once, not on every 401.
        assertEquals(registered + 1, count("POST register"))
    }

    @Test
    fun maintenanceUpgradeRequiredAndBlockedEachShowTheirScreen() {
        listOf(
            "maintenance" to R.string.home_maintenance_title,
            "upgrade_required" to R.string.home_update_required_title,
            "blocked" to R.string.home_blocked_title,
        ).forEachIndexed { i, (mode, title) ->
            backend.settings.mode = mode
            // The first mode needs no restart. Later ones restart so the app asks the backend
            // again in the new mode.
            if (i > 0) AppUnderTest.restart()
            val text = AppUnderTest.app.getString(title)
            // The launch counts as done once the mode's title is shown.
            val ui = AppUnderTest.launch { it.contains(text) }
            assertTrue("$mode: ${ui.texts()}", ui.texts().contains(text))
        }
    }

    @Test
    fun registersFetchesTheConfigAndShowsItsServer() {
        // Registered, the main screen shows the device's id.
        val ui = AppUnderTest.launch()
        // Any of the backend's devices may match, since earlier tests in the class registered
        // devices too.
        assertTrue(backend.devices.any { ui.texts().contains(ui.text(R.string.home_device_id, it.publicId)) })
        // Connected, it shows the server by its name in the config's decrypted key envelope.
        assertTrue(ui.connect())
        assertTrue(ui.waitFor { ui.texts().contains(ui.text(R.string.home_server, "stub-1")) })
    }

    @Test
    fun theConfigsSubscriptionOfferShowsAndItsButtonOpensItsLink() {
        backend.settings.subscription = buildJsonObject {
            put("enabled", true); put("title", "Go premium"); put("text", "No ads, no time limit")
            put("button", "Subscribe"); put("url", "https://example.org/premium"); put("lang", "en")
        }
        try {
            val ui = AppUnderTest.launch()
            assertTrue(ui.texts().toString(), ui.waitFor { ui.texts().containsAll(listOf("Go premium", "No ads, no time limit", "Subscribe")) })
            ui.click("Subscribe")
            val opened = generateSequence { shadowOf(ui.activity).nextStartedActivity }.toList()
            assertTrue(opened.toString(), opened.any { it.action == Intent.ACTION_VIEW && it.dataString == "https://example.org/premium" })
        } finally {
            // Cleared in finally, so the offer does not appear in later tests on this backend.
            backend.settings.subscription = null
        }
    }
}
