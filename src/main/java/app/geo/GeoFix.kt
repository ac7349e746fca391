/*
 * Holds one location result: optional country, coordinates, accuracy and source label.
 */
package app.geo

data class GeoFix(
    val country: String?,
    val lat: Double?,
    val lon: Double?,
    val accuracyM: Int?,
    val source: String,
) {
    companion object {
        val NONE = GeoFix(null, null, null, null, "none")
    }
}
