/*
 * Serializable key with a numeric id (JSON "id") and a URI; toString prints the id but omits the
 * uri.
 */
package app.zennoza.vpn.data.crypto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class IssuedKey(
    @SerialName("id") val keyId: Long,
    val uri: String,
) { override fun toString() = "IssuedKey(id=$keyId)" }
