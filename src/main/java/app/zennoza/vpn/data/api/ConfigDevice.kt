/*
 * Per-device settings. A missing key gives an empty public id and leaves ads not disabled.
 */
package app.zennoza.vpn.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ConfigDevice(
    @SerialName("public_id")    val publicId: String = "",
    @SerialName("ads_disabled") val adsDisabled: Boolean = false,
)
