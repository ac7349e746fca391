package app.zennoza.vpn.feature.selfupdate.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Root of the update manifest. The current release lives under [latest], which is null when the
 * manifest does not contain one.
 */
@Serializable
internal data class UpdateManifestDto(
    val latest: UpdateReleaseDto? = null,
    @SerialName("generated_at") val generatedAt: String? = null,
)
