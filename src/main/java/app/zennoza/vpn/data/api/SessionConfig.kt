/*
 * Session settings decoded from JSON; missing keys default to 30 minutes with the timer shown.
 */
package app.zennoza.vpn.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SessionConfig(
    val minutes: Int = 30,
    @SerialName("show_timer")
    val showTimer: Boolean = true,
)
