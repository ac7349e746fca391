/*
 * Serializable key id with an optional ms value, listed in PendingSession.pings.
 */
package app.zennoza.vpn.data.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PingEntry(
    @SerialName("key_id") val keyId: Long,
    val ms: Int? = null
)
