/*
 * Builds libXray request strings and unpacks its JSON replies, with no Android dependency. Each
 * request is an object with apiVersion, method and payload; the two run helpers put a config
 * string or config path into the payload. Replies go through parse, which yields the data object
 * or a LibXrayError, and running and version then read fields from that data.
 */
package app.zennoza.vpn.vpn.core.engine

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

/**
 * Чистый JSON-конверт API libXray: сборка запросов и разбор ответов.
 * Не зависит от Android.
 */
object LibXrayEnvelope {
    private val JSON: Json = Json {
        // Unknown keys in replies are skipped rather than failing the parse.
        ignoreUnknownKeys = true
    }

    const val API_VERSION = 1

    const val METHOD_RUN_XRAY = "runXray"
    const val METHOD_RUN_XRAY_FROM_JSON = "runXrayFromJson"
    const val METHOD_STOP_XRAY = "stopXray"
    const val METHOD_GET_XRAY_STATE = "getXrayState"
    const val METHOD_XRAY_VERSION = "xrayVersion"

    const val KEY_RUNNING = "running"
    const val KEY_VERSION = "version"
    const val KEY_CONFIG_JSON = "configJSON"
    const val KEY_CONFIG_PATH = "configPath"

    const val ERROR_UNKNOWN_METHOD = "unknown method"

    private const val RAW_PREVIEW_LENGTH = 200

    private val EMPTY = JsonObject(emptyMap())

    fun parse(raw: String?): Result<JsonObject> {
        if (raw.isNullOrBlank()) {
            return Result.failure(LibXrayError("libXray вернул пустой ответ"))
        }
        return runCatching { JSON.parseToJsonElement(raw).jsonObject }
            .mapCatching { root ->
                val success = (root["success"] as? JsonPrimitive)?.booleanOrNull ?: false
                // A missing or non-boolean success field counts as failure, and a blank or absent
                // error text falls back to a generic reason.
                if (!success) {
                    throw LibXrayError(
                        (root["error"] as? JsonPrimitive)?.contentOrNullSafe()
                            ?.takeIf { it.isNotBlank() }
                            ?: "libXray не сообщил причину отказа",
                    )
                }
                // A successful reply without a data object yields an empty object, so running then
                // reads false and version an empty string.
                root["data"] as? JsonObject ?: EMPTY
            }
            .recoverCatching { throwable ->
                if (throwable is LibXrayError) throw throwable
                // Other failures, such as bad JSON or a non-object root, are wrapped with at most
                // 200 characters of the raw reply; a LibXrayError from the success check passes
                // through unchanged.
                throw LibXrayError("нечитаемый ответ libXray: ${raw.take(RAW_PREVIEW_LENGTH)}", throwable)
            }
    }

    fun request(method: String, payload: JsonObject = EMPTY): String = buildJsonObject {
        put("apiVersion", API_VERSION)
        put("method", method)
        put("payload", payload)
    }.let { JSON.encodeToString(JsonObject.serializer(), it) }

    fun runXrayFromJsonRequest(configJson: String): String = request(
        METHOD_RUN_XRAY_FROM_JSON,
        buildJsonObject { put(KEY_CONFIG_JSON, configJson) },
    )

    fun runXrayRequest(configPath: String): String = request(
        METHOD_RUN_XRAY,
        buildJsonObject { put(KEY_CONFIG_PATH, configPath) },
    )

    /**
     * The match is a case-insensitive substring check, so "Unknown Method: foo" matches; a null
     * throwable or message gives false.
     */
    fun isUnknownMethod(throwable: Throwable?): Boolean =
        throwable?.message?.contains(ERROR_UNKNOWN_METHOD, ignoreCase = true) == true

    fun running(data: JsonObject): Boolean =
        (data[KEY_RUNNING] as? JsonPrimitive)?.booleanOrNull ?: false

    fun version(data: JsonObject): String =
        (data[KEY_VERSION] as? JsonPrimitive)?.contentOrNullSafe().orEmpty()

    /**
     * This keeps a JSON null from being read as the literal text "null".
     */
    private fun JsonPrimitive.contentOrNullSafe(): String? =
        if (this is JsonNull) null else content
}
