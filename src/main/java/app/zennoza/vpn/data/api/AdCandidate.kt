package app.zennoza.vpn.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AdCandidate(
    val provider: String = "",
    val decision: String = "",
    val format: String? = null,
    @SerialName("unit_id") val unitId: String? = null,
    val ad: OwnAd? = null,
) {
    /** The server's decision id for this candidate; the candidate's ad events are reported under it. */
    val id: String
        get() = decision

    /**
     * Leaves decision and unitId out of the string and reduces the ad to its id.
     */
    override fun toString(): String =
        "AdCandidate(provider=$provider, format=$format, ad=${ad?.id})"
}
