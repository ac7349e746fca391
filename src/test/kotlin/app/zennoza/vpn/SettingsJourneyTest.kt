package app.zennoza.vpn

import android.Manifest
import android.app.Activity
import android.app.LocaleManager
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import app.testing.AppUnderTest
import app.testing.Screen
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The settings screen as a user reaches it from the main screen: back, the site links, the language, location sharing. */
@RunWith(RobolectricTestRunner::class)
// A tall screen, so the settings list composes every card.
@Config(qualifiers = "w400dp-h2400dp")
class SettingsJourneyTest {
    companion object {
        @BeforeClass @JvmStatic fun backend() = AppUnderTest.startBackend()
        /**
         * The extras the platform's permission request intent carries. They are used to read the
         * asked names and to build the answer.
         */
        const val PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
        const val PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS"
    }

    @After fun finish() = AppUnderTest.finish()

    /**
     * The disclosure is declined first, as in the other journeys. The support entry showing means
     * the settings screen is open.
     */
    private fun openSettings(): AppUnderTest.Launched {
        val ui = AppUnderTest.launch()
        ui.declineDisclosure()
        ui.click(ui.text(R.string.settings_title))
        assertTrue(ui.waitFor { ui.texts().contains(ui.text(R.string.settings_support)) })
        return ui
    }

    @Test
    fun settingsOpensFromTheMainScreenAndBackReturns() {
        val ui = openSettings()
        ui.click(ui.text(R.string.split_title))
        assertTrue(ui.waitFor { ui.texts().contains(ui.text(R.string.split_mode_except_title)) })
        ui.back()
        assertTrue(ui.waitFor { ui.texts().contains(ui.text(R.string.settings_support)) })
        ui.back()
        assertTrue(ui.waitFor { ui.texts().contains(ui.text(R.string.action_connect)) })
    }

    @Test
    fun thePrivacyAndSupportLinksOpenTheSiteAndOtherSchemesNothing() {
        val ui = openSettings()
        val started = shadowOf(ui.activity)
        for ((page, link) in listOf("privacy" to R.string.settings_privacy, "support" to R.string.settings_support)) {
            ui.click(ui.text(link))
            val intent = started.nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals("https://site.example/$page/?lang=en", intent.dataString)
        }
        // Only https, http and tg links open; an empty address or another scheme starts nothing.
        ui.activity.openLink("")
        ui.activity.openLink("javascript:alert(1)")
        assertNull(started.nextStartedActivity)
    }

    @Test
    fun choosingALanguageChangesTheAppsTexts() {
        val ui = openSettings()
        ui.click(ui.text(R.string.settings_language_title))
        ui.click("Русский")
        // The choice is stored as the per-app locale through LocaleManager.
        val locales = ui.activity.getSystemService(LocaleManager::class.java)!!.applicationLocales
        assertEquals("ru", locales.toLanguageTags())
        // Android hands the activity the new locale and recreates it.
        val ru = AppUnderTest.configurationChange(Configuration(ui.activity.resources.configuration).apply { setLocale(locales[0]) }, ui.vpn)
        // Right after the recreate, the language screen is already in Russian.
        assertTrue(ru.texts().contains("Язык системы"))
        ru.back()
        assertTrue(ru.waitFor { ru.texts().containsAll(listOf("Настройки", "Поддержка", "Русский")) })
    }

    @Test
    fun theLocationSwitchAsksForThePermissionAndShowsTheAnswer() {
        val ui = openSettings()
        // The first node on the screen with a toggle state is taken as the location switch.
        val switch = { Screen.nodes(ui.activity).firstNotNullOf { it.config.getOrNull(SemanticsProperties.ToggleableState) } }
        fun answer(granted: Boolean) {
            ui.click(ui.text(R.string.settings_location_title))
            // The system's permission dialog, answered as the user does.
            val request = shadowOf(ui.activity).nextStartedActivityForResult
            val asked = request.intent.getStringArrayExtra(PERMISSION_NAMES)!!
            assertEquals(listOf(Manifest.permission.ACCESS_COARSE_LOCATION), asked.toList())
            // Granted only on a yes, so the app's own permission check agrees with the result it
            // receives.
            if (granted) shadowOf(AppUnderTest.app).grantPermissions(*asked)
            val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
            val answer = Intent().putExtra(PERMISSION_NAMES, asked).putExtra(PERMISSION_RESULTS, intArrayOf(result))
            // RESULT_OK either way. The grant or denial is in the results array.
            shadowOf(ui.activity).receiveResult(request.intent, Activity.RESULT_OK, answer)
        }
        answer(granted = false)
        assertTrue(ui.waitFor(3_000) { switch() == ToggleableState.Off })
        answer(granted = true)
        assertTrue(ui.waitFor { switch() == ToggleableState.On })
        // Switching off with the permission granted turns sharing off.
        ui.click(ui.text(R.string.settings_location_title))
        assertTrue(ui.waitFor { switch() == ToggleableState.Off })
        // Sharing is off in the stored settings, not only on the switch.
        assertFalse(ui.activity.geo.settingsStore.state.geoEnabled)
    }
}
