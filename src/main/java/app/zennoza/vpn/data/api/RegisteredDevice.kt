package app.zennoza.vpn.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An absent public_id or token decodes without error, leaving that field empty.
 */
@Serializable
data class RegisteredDevice(
    @SerialName("public_id") val publicId: String = "",
    val token: String = "",
) {
    // Leaves the token out of the string form.
    override fun toString(): String = "RegisteredDevice(publicId=$publicId)"
}
