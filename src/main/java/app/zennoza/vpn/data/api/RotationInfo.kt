/*
 * Holds a serializable id and expires_at pair, and each value is zero when its key is absent.
 */
package app.zennoza.vpn.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RotationInfo(
    val id: Long = 0L,
    @SerialName("expires_at") val expiresAt: Long = 0L,
)
