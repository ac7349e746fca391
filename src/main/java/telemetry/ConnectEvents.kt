package telemetry

import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Builds the `connect` event JSON. */
fun buildConnectEvent(
    ts: Long,
    sessionId: String,
    keyId: Long,
    rotationId: Long?,
    pingMs: Int?,
    pings: List<PingSample>,
    adShown: Boolean,
    keyProof: String?,
): JsonObject = buildJsonObject {
    put("type", "connect")
    put("ts", ts)
    put("session_id", sessionId)
    put("key_id", keyId)
    // Unlike rotation_id and ping_ms, key_proof is left out entirely when it is null.
    if (keyProof != null) {
        put("key_proof", keyProof)
    }
    // A rotation id that is absent, zero or negative is sent as an explicit JSON null, not
    // omitted. The key stays present in every connect event.
    if (rotationId != null && rotationId > 0) {
        // E.g. a rotationId of 7 is sent as 7, while 0 or -3 are sent as null.
        put("rotation_id", rotationId)
    } else {
        // An explicit null keeps the field in the payload, whereas omitting it would
        // change the schema.
        put("rotation_id", JsonNull)
    }
    // A missing ping is sent as "ping_ms": null, keeping the key present.
    if (pingMs != null) {
        put("ping_ms", pingMs)
    } else {
        put("ping_ms", JsonNull)
    }
    // Samples keep their list order; an empty list gives "pings": [].
    put("pings", buildJsonArray {
        for (ping in pings) {
            buildJsonObject {
                put("key_id", ping.keyId)
                // A ping with no measured time is written as "ms": null. The entry itself
                // is still kept.
                put("ms", ping.ms?.let { JsonPrimitive(it) } ?: JsonNull)
            }.also { add(it) }
        }
    })
    put("ad_shown", adShown)
}
