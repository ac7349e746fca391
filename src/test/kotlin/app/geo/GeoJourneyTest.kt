package app.geo

import android.Manifest
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.telephony.TelephonyManager
import app.testing.AppUnderTest
import app.testing.ShadowTunBuilder
import app.zennoza.vpn.R
import app.zennoza.vpn.ZennoZaApp
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale
import v0.StartupTask

/**
 * The Geocoder of these tests: Robolectric's keeps its addresses per instance, and the app makes a new one for
 * each lookup, so this one answers every instance with the country in [country] (none while null).
 */
@Implements(Geocoder::class)
class CountryGeocoder {
    /**
     * Answers every Geocoder instance: one address carrying [country], or an empty list while it
     * is null.
     */
    @Implementation
    fun getFromLocation(lat: Double, lon: Double, max: Int, listener: Geocoder.GeocodeListener) =
        listener.onGeocode(listOfNotNull(country?.let { c -> Address(Locale.US).apply { countryCode = c } }))

    companion object {
        var country: String? = null
        // Static, as Geocoder.isPresent is static; always reports a geocoder.
        @JvmStatic @Implementation fun isPresent() = true
    }
}

/** Geo sharing from the main screen's location disclosure, and its refresh at the next start. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowTunBuilder::class, CountryGeocoder::class])
class GeoJourneyTest {
    companion object {
        /**
         * One backend for the whole class; each test clears its events and requests in forget().
         */
        @BeforeClass @JvmStatic fun backend() = AppUnderTest.startBackend()
    }

    private val app get() = AppUnderTest.app
    private val backend get() = AppUnderTest.backend
    private val services get() = (app as ZennoZaApp).startup.get()
    private val sim get() = shadowOf(app.getSystemService(TelephonyManager::class.java)!!)
    private val locations get() = shadowOf(app.getSystemService(LocationManager::class.java)!!)

    /**
     * The country is static and would carry over from the last test without this reset.
     */
    @Before fun forget() { backend.events.clear(); backend.requests.clear(); CountryGeocoder.country = null }

    @After fun finish() = AppUnderTest.finish()

    /** A network fix at [lat], [lon], which the Geocoder places in [country]. */
    private fun at(lat: Double, lon: Double, country: String) {
        CountryGeocoder.country = country
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        locations.simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply {
            // The expected event shows the rounding: 52.5163 becomes "52.52", 13.3777 becomes
            // "13.38", and 850.4 m becomes "850".
            latitude = lat; longitude = lon; accuracy = 850.4f
            // Stamped with the current wall and elapsed time, so the fix counts as fresh.
            time = System.currentTimeMillis(); elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
        })
    }

    private fun geoEvents() = backend.eventsOf("geo")
    /** The ads refresh fetches the config anew (the server picks ads by country); at startup the cached one serves. */
    private fun adRefreshes() = backend.requests.count { it == "GET config" }
    /**
     * Drops the timestamp and type and compares the other fields as plain strings.
     */
    private fun JsonObject.fields() = (this - "ts" - "type").mapValues { (it.value as JsonPrimitive).content }

    /** Presses Allow on the disclosure and answers the system's permission dialog, if it shows; gives the ad refreshes before. */
    private fun allow(ui: AppUnderTest.Launched, granted: Boolean): Int {
        val allow = ui.text(R.string.location_disclosure_accept)
        // The startup chain has run (config fetched, ads scheduled: its geo refresh is past) before the user answers.
        assertTrue(ui.waitFor { backend.requests.containsAll(listOf("GET config", "GET ad/next")) })
        // The user reads the disclosure a moment while the app runs on: the activity's own ad load can make those
        // requests first, and the startup's last step, its geo refresh, is to read sharing off before the answer.
        ui.waitFor(timeoutMs = 1_000) { false }
        // Read before the click: if the permission is already granted, no system dialog is
        // expected and the function returns right after clicking.
        val asked = app.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        // Counted before the answer, so callers can compare against it for refreshes caused by the
        // answer itself.
        val before = adRefreshes()
        assertTrue(ui.texts().toString(), ui.waitFor { ui.texts().contains(allow) })
        ui.click(allow)
        if (!asked) return before
        assertTrue(ui.texts().toString(), ui.waitFor { shadowOf(ui.activity).lastRequestedPermission != null })
        val request = shadowOf(ui.activity).lastRequestedPermission
        // Granted in the shadow before the result is delivered, so checkSelfPermission agrees with
        // the answer the activity receives.
        if (granted) shadowOf(app).grantPermissions(*request.requestedPermissions)
        val answer = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        @Suppress("DEPRECATION")
        ui.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { answer })
        return before
    }

    /** Runs the startup chain again, as the app's next start does. */
    private fun nextStart(ui: AppUnderTest.Launched) {
        // Runs on the services' scope, as at a real start; the test only waits until it completes.
        val run = services.scope.launch { StartupTask(1, services).run(null) }
        assertTrue(ui.waitFor { run.isCompleted })
    }

    @Test
    fun grantedTheCountryIsSentAndRefreshedAtTheNextStartWhenItChangesOrAges() {
        at(52.5163, 13.3777, "DE")
        sim.setNetworkCountryIso("de")
        val ui = AppUnderTest.launch()
        val refreshes = allow(ui, granted = true)
        // The first fix refreshes the ads.
        assertTrue(ui.waitFor { geoEvents().size == 1 && adRefreshes() == refreshes + 1 })
        assertEquals(
            mapOf("permission" to "granted", "country" to "DE", "lat" to "52.52", "lon" to "13.38", "accuracy_m" to "850", "source" to "geocoder"),
            geoEvents()[0].fields(),
        )
        // Answering the disclosure removes it from the screen.
        assertFalse(ui.texts().contains(ui.text(R.string.location_disclosure_accept)))

        // Next start in Austria: the fix is fresh, but the country changed, so it is sent again and the ads refreshed.
        at(48.2082, 16.3738, "AT")
        sim.setNetworkCountryIso("at")
        nextStart(ui)
        assertTrue(ui.waitFor { geoEvents().size == 2 && adRefreshes() == refreshes + 2 })
        assertEquals("AT", geoEvents()[1].fields()["country"])
        // Same country, fix younger than 12 h: nothing is sent; older, it is sent again.
        val prefs = services.geo.settingsStore
        val sentAt = prefs.state.geoSentAtMs
        nextStart(ui)
        // An unchanged sent-time means nothing was sent at this start.
        assertEquals(sentAt, prefs.state.geoSentAtMs)
        // Backdated 13 h, past the 12 h limit.
        prefs.update { copy(geoSentAtMs = sentAt - 13 * 3_600_000L) }
        nextStart(ui)
        assertTrue(ui.waitFor { geoEvents().size == 3 })
        // The country did not change, so this send does not refresh the ads.
        assertEquals(refreshes + 2, adRefreshes())
    }

    @Test
    fun deniedTheDenialIsReported() {
        val ui = AppUnderTest.launch()
        allow(ui, granted = false)
        assertTrue(ui.waitFor { geoEvents().isNotEmpty() })
        // A denial carries no country or coordinates.
        assertEquals(mapOf("permission" to "denied", "source" to "none"), geoEvents()[0].fields())
    }

    @Test
    fun withNoLocationTheSimCountryIsSent() {
        // Granted beforehand, so allow() clicks without expecting a system dialog.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        // With location off the geocoder has no fix to place. The country then comes from the
        // SIM's "fr", sent upper-cased.
        locations.setLocationEnabled(false)
        sim.setSimCountryIso("fr")
        val ui = AppUnderTest.launch()
        allow(ui, granted = true)
        assertTrue(ui.waitFor { geoEvents().isNotEmpty() })
        assertEquals(mapOf("permission" to "granted", "country" to "FR", "source" to "sim"), geoEvents()[0].fields())
    }
}
