/*
 * Holds device, build and environment attributes as a kotlinx serializable body. Most properties
 * keep their Kotlin names as JSON keys, while the others get snake_case keys through SerialName.
 */
package app.zennoza.vpn.data.api

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RegisterRequest(
    @SerialName("install_id") val installId: String,
    @SerialName("android_id_hash") val androidIdHash: String?,
    val pubkey: String,
    val model: String,
    val manufacturer: String,
    @SerialName("sdk_int") val sdkInt: Int,
    @Required @SerialName("app_version") val appVersion: String = "0.2.3",
    @Required @SerialName("app_version_code") val appVersionCode: Int = 5,
    @SerialName("app_sig") val appSig: String?,
    val rooted: Boolean,
    val emulator: Boolean,
    val debuggable: Boolean,
    val lang: String,
    val tz: String,
    @SerialName("key_storage") val keyStorage: String,
)
