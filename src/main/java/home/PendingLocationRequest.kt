package home

/**
 * What was known when the location permission dialog was launched: whether it was requested and
 * refused before, and whether the system wanted a rationale shown.
 */
data class PendingLocationRequest(
    val requestedBefore: Boolean,
    val deniedBefore: Boolean,
    val rationaleBefore: Boolean,
)
