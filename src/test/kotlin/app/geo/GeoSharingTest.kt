package app.geo

import actions.ConfigAdsRef
import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.telephony.TelephonyManager
import app.logging.SystemClock
import app.zennoza.vpn.data.settings.SettingsStore
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import telemetry.EventQueue
import telemetry.Fixtures

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GeoSharingTest {
    private val app = RuntimeEnvironment.getApplication()
    private val f = Fixtures(app)
    private val locations = shadowOf(app.getSystemService(LocationManager::class.java)!!)
    private val sim = shadowOf(app.getSystemService(TelephonyManager::class.java)!!)
    private val queue = EventQueue(File(f.files.dir, "events.jsonl")) { throw it }
    private val settings = SettingsStore(File(f.files.dir, "ui.json"))
    private var kicks = 0
    private var adRefreshes = 0

    @After
    fun tearDown() = f.stub.stop()

    private fun geo(scope: CoroutineScope) = LocationManager2(
        settings, LocationProvider(app, f.dispatchers, f.logger), queue, { kicks++ }, SystemClock(), scope, f.logger,
        ConfigAdsRef(f.config) { adRefreshes++ },
    )

    /** Waits for everything the manager launched on the test's scope. */
    private suspend fun CoroutineScope.settle() {
        while (true) coroutineContext[Job]!!.children.toList().ifEmpty { return }.joinAll()
    }

    private fun at(lat: Double, lon: Double) {
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        locations.simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = lat; longitude = lon; accuracy = 850.4f
            time = System.currentTimeMillis(); elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
        })
    }

    private fun geoEvent(vararg fields: Pair<String, Any>, ts: JsonObject) = buildJsonObject {
        put("type", "geo"); put("ts", ts["ts"]!!)
        for ((k, v) in fields) if (v is String) put(k, v) else put(k, v as Number)
    }

    @Test
    fun withPermissionGrantedTheCountryIsFoundAndTheGeoEventQueued() = runBlocking {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        at(52.5163, 13.3777)
        sim.setNetworkCountryIso("de")
        val geo = geo(this)
        geo.onPermissionResult(true)
        settle()
        val event = queue.readEntries(10).single()
        assertEquals(
            geoEvent("permission" to "granted", "country" to "DE", "lat" to 52.52, "lon" to 13.38, "accuracy_m" to 850, "source" to "sim", ts = event),
            event,
        )
        assertEquals(1, kicks)
        assertTrue(geo.state.value.enabled)
        assertEquals("DE", settings.state.geoCountry)
        // The first delivery refreshes the ads (config fetched again from the server).
        assertEquals(1, adRefreshes)
        assertEquals(1, f.stub.requests.count { it == "GET config" })
    }

    @Test
    fun withPermissionDeniedTheDenialIsQueued() = runBlocking {
        val geo = geo(this)
        geo.onPermissionResult(false)
        settle()
        val event = queue.readEntries(10).single()
        assertEquals(geoEvent("permission" to "denied", "source" to "none", ts = event), event)
        assertFalse(geo.state.value.enabled)
        assertEquals(0, adRefreshes)
    }

    @Test
    fun withNoLocationTheSimCountryIsSentWithoutCoordinates() = runBlocking {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        sim.setSimCountryIso("fr")
        geo(this).onPermissionResult(true)
        settle()
        val event = queue.readEntries(10).single()
        assertEquals(geoEvent("permission" to "granted", "country" to "FR", "source" to "sim", ts = event), event)
    }

    @Test
    fun adsAreRefreshedOnlyWhenTheCountryChanges() = runBlocking {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        sim.setNetworkCountryIso("de")
        val geo = geo(this)
        geo.onPermissionResult(true)
        settle()
        geo.sendFix()
        settle()
        assertEquals(1, adRefreshes)
        sim.setNetworkCountryIso("at")
        geo.sendFix()
        settle()
        assertEquals(2, adRefreshes)
        assertEquals(3, queue.size.value)
    }
}
