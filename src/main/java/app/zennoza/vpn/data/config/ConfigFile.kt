/*
 * Serializable record of fetched raw config text, with fetch time and server clock skew in
 * milliseconds, a public id, and an optional language.
 */
package app.zennoza.vpn.data.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ConfigFile(
    @SerialName("fetched_at_ms") val fetchedAtMs: Long,
    @SerialName("server_skew_ms") val serverSkewMs: Long,
    @SerialName("public_id") val publicId: String,
    val raw: String,
    val lang: String = "",
)
