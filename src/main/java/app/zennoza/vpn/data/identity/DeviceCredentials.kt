package app.zennoza.vpn.data.identity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let a record without pubkey_hash or registered_at decode, giving an empty string and
 * zero.
 */
@Serializable
data class DeviceCredentials(
    @SerialName("public_id") val publicId: String,
    val token: String,
    @SerialName("pubkey_hash") val pubkeyHash: String = "",
    @SerialName("registered_at") val registeredAt: Long = 0,
) {
    // Only the public id is shown; the token stays out of the string form.
    override fun toString(): String = "DeviceCredentials(publicId=$publicId)"
}
