/*
 * Holds one location reading: coordinates, an optional accuracy and its source.
 */
package app.geo

data class RawLocation(
    val lat: Double,
    val lon: Double,
    val accuracyM: Float?,
    val provider: FixSource,
)
