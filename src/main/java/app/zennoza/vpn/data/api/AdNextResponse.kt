/*
 * Decoded reply for the next ad. Any missing JSON key takes its default, so an empty object reads
 * as not ok, no ad and an empty chain.
 */
package app.zennoza.vpn.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AdNextResponse(
    @SerialName("ok")
    val ok: Boolean = false,
    @SerialName("show")
    val show: Boolean = false,
    @SerialName("reason")
    val reason: String? = null,
    @SerialName("chain")
    val chain: List<AdCandidate> = emptyList(),
    @SerialName("lang")
    val lang: String = ""
)
