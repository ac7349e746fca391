/*
 * Ping settings read from timeout_ms and attempts, falling back to 1500 and 2 when absent.
 */
package app.zennoza.vpn.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PingConfig(
    @SerialName("timeout_ms") val timeoutMs: Int = 1500,
    val attempts: Int = 2,
)
