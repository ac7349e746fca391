/*
 * Serializable subscription settings; any missing JSON key defaults to disabled or an empty
 * string.
 */
package app.zennoza.vpn.data.api

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionConfig(
    val enabled: Boolean = false,
    val title: String = "",
    val text: String = "",
    val button: String = "",
    val url: String = "",
    val lang: String = "",
)
