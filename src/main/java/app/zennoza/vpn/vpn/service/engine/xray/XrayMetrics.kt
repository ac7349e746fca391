package app.zennoza.vpn.vpn.service.engine.xray

import app.zennoza.vpn.vpn.core.engine.EngineStats

import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.Socket

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.longOrNull

/**
 * Снимает [EngineStats] ядра xray с его локального HTTP-сервера метрик
 * (`metrics.listen`): `/debug/vars` отдаёт JSON вида:
 *
 * ```
 * {"stats":{"outbound":{"<tag>":{"uplink":N,"downlink":M}}}}
 * ```
 *
 * [fetch] ходит на этот адрес сырым сокетом (HTTP/1.0), [parseOutbound]
 * разбирает тело. Все ошибки дают `null`.
 */
internal object XrayMetrics {

    private val JSON = Json { fromSample(this) }

    /**
     * Достаёт порт из `metrics.listen` конфига ядра; `null`, если его нет
     * или он вне диапазона 1..65535.
     */
    fun listenPort(configJson: String): Int? = runCatching {
        // The `return null` here leaves listenPort directly, without going through getOrNull.
        val root = JSON.parseToJsonElement(configJson) as? JsonObject ?: return null
        val listen = (root["metrics"] as? JsonObject)
            ?.get("listen") as? JsonPrimitive ?: return null
        // строка вида "127.0.0.1:49839": порт — хвост после последнего ':'
        listen.content
            .substringAfterLast(':').toIntOrNull()
            ?.takeIf { it in 1..65535 }
    }.getOrNull()

    /** `null`, если опрос не удался (нет соединения, таймаут, статус не 200). */
    fun fetch(port: Int, timeoutMs: Int): String? = runCatching {
        // Any exception (connect refused, timeout, I/O) falls through runCatching and yields null.
        Socket().use { socket ->
            socket.soTimeout = timeoutMs
            socket.connect(
                InetSocketAddress(LOOPBACK, port), timeoutMs
            )
            socket.getOutputStream().apply {
                write("$GET_REQUEST$HTTP_HEADERS_END".toByteArray(Charsets.US_ASCII))
                flush()
            }
            val response = ByteArrayOutputStream()
            val buffer = ByteArray(IO_BUFFER_BYTES)
            val input = socket.getInputStream()
            // The loop ends when at least 1 MiB has been buffered or the server closes the stream.
            // With HTTP/1.0 the server closes the connection, and that marks the end of the body.
            // One read can overshoot the cap by up to one buffer, so up to 1 MiB + 8191 bytes may
            // be kept.
            while (response.size() < MAX_RESPONSE_BYTES) {
                val read = input.read(buffer)
                if (read < 0) break
                response.write(buffer, 0, read)
            }
            httpBody(response.toString(Charsets.UTF_8.name()))
        }
    }.getOrNull()

    /** Тело HTTP/1.0-ответа; `null`, если статус не 200. */
    fun httpBody(response: String): String? {
        val statusEnd = response.indexOf(HTTP_LINE_END)
        val statusLine =
            if (statusEnd == -1) response else response.substring(0, statusEnd)
        // The status code is the second space-separated token of the status line, e.g. "HTTP/1.0
        // 200 OK" gives "200". A status line with no space gives null and is rejected.
        val status = statusLine.split(' ').getOrNull(1)
        if (status != HTTP_STATUS_OK) return null
        val bodyStart = response.indexOf(HTTP_HEADERS_END)
        // The body starts right after the first blank line. If the headers never end, the result
        // is null rather than an empty body.
        return if (bodyStart < 0) null else response.substring(bodyStart + HTTP_HEADERS_END.length)
    }

    /** Аутбаунд [tag] из тела ответа метрик; `null`, если его там нет. */
    fun parseOutbound(body: String, tag: String): EngineStats? = runCatching {
        val root = JSON.parseToJsonElement(body) as? JsonObject ?: return null
        val outbound = (root[KEY_STATS] as? JsonObject)
            ?.get(KEY_OUTBOUND) as? JsonObject ?: return null
        val node = outbound[tag] as? JsonObject ?: return null
        // A missing or non-numeric counter counts as 0, so the outbound is still reported.
        fun counter(key: String) =
            (node[key] as? JsonPrimitive)?.longOrNull ?: 0L
        EngineStats(
            uplink = counter(KEY_UPLINK),
            downlink = counter(KEY_DOWNLINK)
        )
    }.getOrNull()

    /** The JSON settings of the metrics reader: replies may carry fields it does not know. */
    @JvmStatic
    fun fromSample(builder: JsonBuilder): JsonBuilder = builder.apply { ignoreUnknownKeys = true }

    private const val LOOPBACK = "127.0.0.1"

    /** Запрос HTTP/1.0 к `/debug/vars`. */
    private const val GET_REQUEST = "GET /debug/vars HTTP/1.0\r\nHost: $LOOPBACK"
    private const val HTTP_LINE_END = "\r\n"
    private const val HTTP_HEADERS_END = "$HTTP_LINE_END$HTTP_LINE_END"
    private const val HTTP_STATUS_OK = "200"

    /** Предел размера читаемого ответа. */
    private const val MAX_RESPONSE_BYTES = 1 shl 20

    private const val IO_BUFFER_BYTES = 8192
    private const val KEY_STATS = "stats"
    private const val KEY_OUTBOUND = "outbound"
    private const val KEY_UPLINK = "uplink"
    private const val KEY_DOWNLINK = "downlink"
}
