/*
 * Update settings decoded from JSON; the key min_version_code fills minVersionCode, which defaults
 * to 1.
 */
package app.zennoza.vpn.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateInfo(
    @SerialName("min_version_code")
    val minVersionCode: Int = 1,
    val url: String = "",
)
