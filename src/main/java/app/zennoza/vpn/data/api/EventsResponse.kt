/*
 * Decoded reply whose ok flag and accepted count default to false and zero when missing.
 */
package app.zennoza.vpn.data.api

import kotlinx.serialization.Serializable

@Serializable
data class EventsResponse(
    val ok: Boolean = false,
    val accepted: Int = 0,
)
