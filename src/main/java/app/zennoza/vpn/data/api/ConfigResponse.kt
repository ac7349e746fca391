/*
 * Models the server's configuration reply for kotlinx serialization; every field has a default, so
 * a reply lacking any key still decodes to a full object.
 */
package app.zennoza.vpn.data.api

import app.zennoza.vpn.data.crypto.KeysEnvelope
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults give a 3600-second config lifetime and a 24-hour cache grace; snake_case JSON keys map
 * to fields through SerialName.
 */
@Serializable
data class ConfigResponse(
    val ok: Boolean = false,
    @SerialName("server_time") val serverTime: Long = 0L,
    val device: ConfigDevice = ConfigDevice(),
    val session: SessionConfig = SessionConfig(),
    val ads: AdsConfig = AdsConfig(),
    val subscription: SubscriptionConfig = SubscriptionConfig(),
    @SerialName("support_url") val supportUrl: String = "",
    val ping: PingConfig = PingConfig(),
    @SerialName("config_ttl_sec") val configTtlSec: Long = 3600,
    @SerialName("cache_grace_hours") val cacheGraceHours: Long = 24,
    val rotation: RotationInfo = RotationInfo(),
    @SerialName("keys_enc") val keysEnc: KeysEnvelope = KeysEnvelope(),
    val update: UpdateInfo = UpdateInfo(),
    val message: String = "",
    val lang: String = "",
)
