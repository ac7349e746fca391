/*
 * One ABI's download URL, size and SHA-256; absent JSON fields default to empty or zero.
 */
package app.zennoza.vpn.feature.selfupdate.data

import kotlinx.serialization.Serializable

@Serializable
internal data class UpdateArtifactDto(
    val abi: String = "",
    val url: String = "",
    val size: Long = 0,
    val sha256: String = "",
)
