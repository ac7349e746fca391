package app.zennoza.vpn.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Creative für Self-Ads.
 */
@Serializable
data class OwnAd(
    val id: Long = 0,
    val headline: String = "",
    val body: String = "",
    @SerialName("image_url") val imageUrl: String? = null,
    @SerialName("cta_text") val ctaText: String = "",
    @SerialName("target_url") val targetUrl: String = "",
    @SerialName("bg_color") val bgColor: String? = null,
    @SerialName("fg_color") val fgColor: String? = null,
    @SerialName("accent_color") val accentColor: String? = null,
    @SerialName("skip_after_sec") val skipAfterSec: Int = 5,
    val lang: String = "",
)
