package app.geo

/** What the UI shows of geo sharing: whether to offer the location disclosure, and whether sharing is on. */
data class GeoState(val showDisclosure: Boolean, val enabled: Boolean)
