/*
 * Turns raw location and telephony readings into a GeoFix. Country codes are normalized,
 * coordinates are range-checked and rounded to two decimals, and the country comes from the
 * geocoder first, then the network or SIM, and is otherwise left null.
 */
package app.geo

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import kotlin.math.roundToInt

private val COUNTRY_CODE_PATTERN = Regex("^[A-Z]{2}$")

internal fun normalizeCountryCode(raw: String?): String? {
    val normalized = raw?.trim()?.uppercase(Locale.ROOT) ?: return null
    return if (normalized.matches(COUNTRY_CODE_PATTERN)) normalized else null
}


/**
 * HALF_UP works on the decimal value, so 12.345 gives 12.35 and -12.345 gives -12.35. NaN and
 * infinities are returned as they are, since BigDecimal rejects them.
 */
internal fun roundCoordinate(value: Double): Double =
    if (value.isFinite()) {
        BigDecimal.valueOf(value)
            .setScale(2, RoundingMode.HALF_UP)
            .toDouble()
    } else {
        value
    }

internal fun buildGeoFix(
    raw: RawLocation?,
    geocoder: String?,
    networkIso: String?,
    simIso: String?,
): GeoFix {
    // An out-of-range coordinate is dropped, and hasFix needs both coordinates. For example, lat
    // 91.0 with lon 10.0 yields no coordinates, no accuracy and no geocoder country.
    val latitude = raw?.lat?.takeIf { it.isFinite() && it in -90.0..90.0 }?.let { roundCoordinate(it) }
    val longitude = raw?.lon?.takeIf { it.isFinite() && it in -180.0..180.0 }?.let { roundCoordinate(it) }
    val hasFix = latitude != null && longitude != null
    val roundedAccuracy = raw
        ?.accuracyM
        ?.takeIf { hasFix && it.isFinite() && it >= 0f }
        ?.roundToInt()
        ?.let { if (it > 1_000_000) 1_000_000 else it }
    val geocoderCountry = normalizeCountryCode(geocoder)?.takeIf { hasFix }
    val networkCountry = normalizeCountryCode(networkIso)
    val simCountry = normalizeCountryCode(simIso)
    val telephonyCountry = networkCountry ?: simCountry
    val (country, source) = when {
        geocoderCountry != null -> geocoderCountry to "geocoder"
        // The source is labelled "sim" even when the code came from the network ISO.
        telephonyCountry != null -> telephonyCountry to "sim"
        hasFix -> null to raw!!.provider.wire
        else -> null to "none"
    }

    return GeoFix(
        country = country,
        lat = if (hasFix) latitude else null,
        lon = if (hasFix) longitude else null,
        accuracyM = roundedAccuracy,
        source = source,
    )
}
