package app.geo

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** The `geo` telemetry event. */
object GeoPayloads {
    /** Builds the `geo` event JSON; location details are only sent when permission is granted. */
    @JvmStatic
    fun build(ts: Long, permission: String, geoSource: String, country: String?, lat: Double?, lon: Double?, accuracyM: Int?): JsonObject = buildJsonObject {
        // Every geo event carries type, ts and permission, even when the permission suppresses all
        // location fields.
        put("type", "geo")
        put("ts", ts)
        put("permission", permission)

        // Only the exact string "granted" counts. Any other permission value suppresses all
        // location fields.
        val granted = permission == "granted"

        // Each location field is checked on its own, so a granted event may carry a country
        // without coordinates, or accuracy alone.
        if (granted && country != null) {
            put("country", country)
        }
        // Latitude and longitude are written together or not at all.
        if (granted && lat != null && lon != null) {
            put("lat", lat)
            put("lon", lon)
        }
        if (granted && accuracyM != null) {
            put("accuracy_m", accuracyM)
        }

        val source = when {
            // Without permission, the reported source is forced to "none", whatever geoSource
            // says.
            !granted -> "none"
            else -> geoSource
        }
        // The source is always present, unlike the location fields.
        put("source", source)
    }

    /** The access level stored with a sent fix: "fine" with the precise permission, else "coarse". */
    @JvmStatic
    fun accessLevel(fine: Boolean): String = if (fine) "fine" else "coarse"
}
