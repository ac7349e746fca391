/*
 * Produces a GeoFix from the device. locate checks the coarse permission, fetchLastLocation picks
 * a fresh or cached fix, the coordinates are rounded before reverse geocoding, the network and SIM
 * country ISOs are read, and buildGeoFix combines them. Reverse geocoding uses the listener API on
 * API 33 and above, and a blocking call on this class's own IO scope below that; both are capped
 * at eight seconds. A SecurityException raised while locating yields GeoFix.NONE.
 */
package app.geo

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.telephony.TelephonyManager
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import app.logging.Dispatchers
import app.logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import java.io.IOException
import java.util.Locale
import kotlin.coroutines.resume

/**
 * Thin Android facade over [LocationManager], [Geocoder] and [TelephonyManager].
 */
class LocationProvider(
    private val context: Context,
    dispatchers: Dispatchers,
    private val logger: Logger,
) {

    /**
     * Runs the blocking pre-API-33 geocoder call off the caller's thread. SupervisorJob keeps one
     * failed child from cancelling the scope for later calls.
     */
    private val scope: CoroutineScope =
        CoroutineScope(SupervisorJob() + kotlinx.coroutines.Dispatchers.IO)

    /**
     * Only IOException maps to null; any other exception from getFromLocation propagates through
     * await to the caller.
     */
    private fun Geocoder.reverseGeocodeLegacy(lat: Double, lon: Double): String? =
        try {
            @Suppress("DEPRECATION")
            getFromLocation(lat, lon, 1)?.firstOrNull()?.countryCode
        } catch (e: IOException) {
            null
        }

    @RequiresApi(33)
    private suspend fun Geocoder.reverseGeocode(lat: Double, lon: Double): String? {
        // Bridges the API 33 callback to a suspend call. A synchronous throw resumes with null,
        // and the isActive check avoids resuming a continuation that is already finished.
        return suspendCancellableCoroutine { cont ->
            try {
                getFromLocation(lat, lon, 1, ReverseGeocodeCallback(cont))
            } catch (e: Throwable) {
                if (cont.isActive) cont.resume(null)
            }
        }
    }

    private val Context.telephonyManager: TelephonyManager?
        get() = getSystemService(TelephonyManager::class.java)

    suspend fun locate(): GeoFix {
        if (!hasLocationPermission()) return GeoFix.NONE

        return try {
            val raw = fetchLastLocation()
            // Rounding here means the geocoder only ever sees two-decimal coordinates. Non-finite
            // values pass through unchanged and are filtered later by buildGeoFix.
            val safeRaw = raw?.let {
                RawLocation(
                    lat = roundCoordinate(it.lat),
                    lon = roundCoordinate(it.lon),
                    accuracyM = it.accuracyM,
                    provider = it.provider,
                )
            }
            val country = safeRaw?.reverseGeocode()
            val telephonyManager = context.telephonyManager
            // runCatching turns any telephony exception into a null ISO instead of failing locate.
            val networkIso = telephonyManager?.runCatching { networkCountryIso }?.getOrNull()
            val simIso = telephonyManager?.runCatching { simCountryIso }?.getOrNull()
            buildGeoFix(
                raw = safeRaw,
                geocoder = country,
                networkIso = networkIso,
                simIso = simIso,
            )
        } catch (e: SecurityException) {
            logger.warn("FWCore", "geo: permission revoked during locate")
            GeoFix.NONE
        }
    }

    /**
     * Takes the network country first and the SIM country second, each normalized; any exception
     * gives null.
     */
    fun getCountryFromSim(): String? =
        context.telephonyManager?.runCatching {
            normalizeCountryCode(networkCountryIso) ?: normalizeCountryCode(simCountryIso)
        }?.getOrNull()

    /**
     * On timeout, withTimeoutOrNull returns null, so a slow or absent backend only costs the
     * country, not the whole fix.
     */
    private suspend fun RawLocation.reverseGeocode(): String? {
        if (!Geocoder.isPresent()) return null
        val geocoder = Geocoder(context, Locale.US)
        return if (Build.VERSION.SDK_INT >= 33) {
            withTimeoutOrNull(8_000L) { geocoder.reverseGeocode(lat, lon) }
        } else {
            withTimeoutOrNull(8_000L) { scope.async { geocoder.reverseGeocodeLegacy(lat, lon) }.await() }
        }
    }

    /**
     * The order is: a fresh NETWORK update within TIMEOUT, tried only when location and the
     * network provider are enabled; else the last known NETWORK fix; else the last known PASSIVE
     * fix; else null. Having no LocationManager also gives null. Below API 28, location counts as
     * enabled when the network or GPS provider is on.
     */
    suspend fun fetchLastLocation(): RawLocation? {
        val manager = context.getSystemService(LocationManager::class.java) ?: return null

        val locationEnabled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            manager.isLocationEnabled
        } else {
            manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ||
                manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        }
        if (locationEnabled && manager.runCatching {
                isProviderEnabled(
                    LocationManager.NETWORK_PROVIDER
                )
            }.getOrDefault(false)
        ) {
            val fresh = withTimeoutOrNull(TIMEOUT) {
                manager.requestLocationUpdate(LocationManager.NETWORK_PROVIDER)
            }
            if (fresh != null) return fresh.toRawLocation(FixSource.NETWORK)
        }
        // runCatching also swallows a SecurityException here, so a revoked permission yields null
        // rather than reaching the catch in locate.
        val last =
            manager.runCatching { getLastKnownLocation(LocationManager.NETWORK_PROVIDER) }.getOrNull()
        if (last != null) return last.toRawLocation(FixSource.NETWORK)
        val passive =
            manager.runCatching { getLastKnownLocation(LocationManager.PASSIVE_PROVIDER) }.getOrNull()
        if (passive != null) return passive.toRawLocation(FixSource.PASSIVE)
        return null
    }

    /**
     * Only the coarse permission gates locate.
     */
    fun hasLocationPermission(): Boolean = ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.ACCESS_COARSE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED

    /** Whether the precise location permission is granted too (otherwise access is approximate). */
    fun hasFineLocationPermission(): Boolean = ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED

    private companion object {
        @Suppress("MagicNumber")
        private const val TIMEOUT = 10_000L

        /**
         * Accuracy is null when the Location reports none.
         */
        private fun Location.toRawLocation(source: FixSource): RawLocation {
            return RawLocation(
                lat = latitude,
                lon = longitude,
                accuracyM = if (hasAccuracy()) accuracy else null,
                provider = source,
            )
        }
    }
}
