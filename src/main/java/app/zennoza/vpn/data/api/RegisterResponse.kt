/*
 * Decodes a reply in which a missing ok or device falls back to false or an empty
 * RegisteredDevice.
 */
package app.zennoza.vpn.data.api

import kotlinx.serialization.Serializable

@Serializable
data class RegisterResponse(
    val ok: Boolean = false,
    val device: RegisteredDevice = RegisteredDevice(),
)
