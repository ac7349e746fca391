/*
 * Internal serializable payload with rotation id, expiry, device and issued keys; every field has
 * a default, and toString shows keys only by their ids.
 */
package app.zennoza.vpn.data.crypto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class KeysPayload(
    @SerialName("rotation_id") val rotationId: Long = 0,
    @SerialName("expires_at") val expiresAt: Long = 0,
    val device: String = "",
    val keys: List<IssuedKey> = emptyList(),
) { override fun toString() = "KeysPayload(rotationId=$rotationId, expiresAt=$expiresAt, device=$device, keys=${keys.map { it.keyId }})" }
