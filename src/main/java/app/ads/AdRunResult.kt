package app.ads

// Outcome of running the ad chain: whether an ad was shown and by which provider.
data class AdRunResult(
    val shown: Boolean,
    val provider: String? = null,
    val skippedByServer: Boolean = false,
    val reason: String? = null,
)
