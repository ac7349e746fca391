/*
 * Release entry read from the manifest's latest field, mapping snake_case JSON keys via SerialName
 * and listing its artifacts.
 */
package app.zennoza.vpn.feature.selfupdate.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys decode to defaults (zero, empty, false or null); only the signer hash and publish
 * time are nullable.
 */
@Serializable
internal data class UpdateReleaseDto(
    @SerialName("version_code") val versionCode: Int = 0,
    @SerialName("version_name") val versionName: String = "",
    @SerialName("package") val packageName: String = "",
    val notes: String = "",
    val mandatory: Boolean = false,
    @SerialName("min_supported_code") val minSupportedCode: Int = 0,
    @SerialName("signer_sha256") val signerSha256: String? = null,
    @SerialName("published_at") val publishedAt: String? = null,
    val artifacts: List<UpdateArtifactDto> = emptyList(),
)
