/*
 * Serializable count of connects since the last ad, and when that ad was shown in milliseconds.
 */
package app.zennoza.vpn.data.ads

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AdFrequencyState(
    @SerialName("connects_since_ad") val connectsSinceAd: Int = 0,
    @SerialName("last_shown_at_ms") val lastShownAtMs: Long = 0L,
)
