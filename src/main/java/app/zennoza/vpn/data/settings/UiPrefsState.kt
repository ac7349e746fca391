/*
 * Declares the persisted UI preference fields with their JSON key names; every field has a
 * default, so a missing key decodes to it.
 */
package app.zennoza.vpn.data.settings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * lastGeoSource is the only nullable field, and it defaults to null rather than to an empty
 * string.
 */
@Serializable
data class UiPrefsState(
    @SerialName("last_lang") val lastLang: String = "",
    @SerialName("geo_asked") val geoAsked: Boolean = false,
    @SerialName("geo_enabled") val geoEnabled: Boolean = false,
    @SerialName("geo_system_asked") val geoSystemAsked: Boolean = false,
    @SerialName("geo_sent_at_ms") val geoSentAtMs: Long = 0L,
    @SerialName("geo_country") val geoCountry: String = "",
    @SerialName("geo_hint") val geoHint: String = "",
    // Access level ("fine"/"coarse") in effect when the last fix was sent.
    @SerialName("geo_access") val lastGeoAccess: String = "",
    @SerialName("geo_source") val lastGeoSource: String? = null,
)
