/*
 * Serializable flags for the admob and yandex networks; absent fields decode as false.
 */
package app.zennoza.vpn.data.api

import kotlinx.serialization.Serializable

@Serializable
data class AdNetworks(
    val admob: Boolean = false,
    val yandex: Boolean = false,
)
