package app.zennoza.vpn.data.json

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

// The app's codec calls on kotlinx Json: the value or text first, the serializer second.

fun <T> Json.decode(text: String, serializer: DeserializationStrategy<T>): T = decodeFromString(serializer, text)

/**
 * Throws whatever encodeToString throws; nothing is caught here.
 */
fun <T> Json.encode(value: T, serializer: SerializationStrategy<T>): String = encodeToString(serializer, value)
