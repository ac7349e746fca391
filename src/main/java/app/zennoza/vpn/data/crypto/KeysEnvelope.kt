/*
 * Serializable envelope of four strings under the short JSON names alg, ek, iv and ct; each
 * defaults to empty, so absent keys still decode.
 */
package app.zennoza.vpn.data.crypto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class KeysEnvelope(
    @SerialName("alg") val algorithm: String = "",
    @SerialName("ek") val encryptedKey: String = "",
    @SerialName("iv") val initVector: String = "",
    @SerialName("ct") val cipherText: String = "",
) { override fun toString() = "KeysEnvelope(alg=$algorithm, ek=$encryptedKey, iv=$initVector, ct=$cipherText)" }
