package ads

/** Banner served by an ad network. */
data class NetworkAd(
    val provider: String,
    val unitId: String,
    override val decision: String,
) : Decision {
    /**
     * Lists every field under a short fixed label for logs.
     */
    override fun toString(): String = "Network(provider=$provider, unitId=$unitId, decision=$decision)"
}
