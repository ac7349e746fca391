package app.zennoza.vpn.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Структурированный ответ ошибки. */
@Serializable
data class ErrorEnvelope(
    val ok: Boolean = false,
    val error: String = "",
    val message: String = "",
    @SerialName("update_url") val updateUrl: String? = null,
    @SerialName("min_version_code") val minVersionCode: Int? = null,
    @SerialName("public_id") val publicId: String? = null,
)
