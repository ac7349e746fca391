/*
 * Runs an in-process check of the libXray engine and returns a multi-line text report, which is
 * also logged. run builds one XrayProxyCoreEngine, records its availability and version, and stops
 * there if the engine is unavailable. Otherwise each iteration allocates fresh loopback ports and
 * starts the engine with the JSON from config. It then probes SOCKS with the right and then a
 * wrong password, reads the "proxy" outbound counters and stops the engine.
 */
package app.zennoza.vpn.vpn.service.engine.xray

import android.content.Context
import app.zennoza.vpn.vpn.service.tun.ConnectivityProbe
import app.zennoza.vpn.vpn.service.tun.LoopbackEndpoints
import app.logging.Dispatchers
import app.logging.Logger
import app.xray.ProbeSocks
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import kotlinx.coroutines.withContext

/**
 * Самопроверка libXray в процессе приложения: загрузка движка и его версия, затем [RUNS] раз подряд
 * старт с SOCKS5+auth и метриками, проба через SOCKS, счётчики ядра outbound "proxy",
 * проба с неверным паролем (должна быть отклонена) и стоп.
 * Результат - текстовый отчёт, он же пишется в лог.
 */
class XraySelfTest(
    private val context: Context,
    private val probe: ConnectivityProbe,
    private val dispatchers: Dispatchers,
    private val logger: Logger,
) {

    /** Минимальный конфиг: SOCKS5+auth inbound, freedom outbound "proxy", статистика и метрики. */
    private fun config(socks: ProbeSocks, metricsPort: Int): JsonObject = buildJsonObject {
        putJsonObject("log") { put("loglevel", "warning") }
        putJsonArray("inbounds") {
            add(
                buildJsonObject {
                    put("tag", "socks-in")
                    put("listen", "127.0.0.1")
                    put("port", socks.port)
                    put("protocol", "socks")
                    putJsonObject("settings") {
                        // The inbound accepts only the single account built from the ProbeSocks
                        // credentials, so a probe with any other password should fail.
                        put("auth", "password")
                        putJsonArray("accounts") {
                            add(
                                buildJsonObject {
                                    put("user", socks.username)
                                    put("pass", socks.password)
                                },
                            )
                        }
                        put("udp", false)
                    }
                },
            )
        }
        putJsonArray("outbounds") {
            add(
                buildJsonObject {
                    // This tag must match the name passed to queryStats in run.
                    put("tag", "proxy")
                    put("protocol", "freedom")
                    putJsonObject("settings") { put("domainStrategy", "UseIPv4") }
                },
            )
        }
        putJsonObject("policy") {
            putJsonObject("system") {
                // Per-outbound uplink and downlink counters are enabled here; without them
                // queryStats would have no traffic figures for "proxy".
                put("statsOutboundUplink", true)
                put("statsOutboundDownlink", true)
            }
        }
        put("stats", buildJsonObject {})
        // Metrics listen on the loopback port allocated for this run, so each run gets its own
        // endpoint.
        putJsonObject("metrics") { put("listen", "127.0.0.1:$metricsPort") }
        putJsonObject("dns") {
            putJsonArray("servers") { add("1.1.1.1") }
        }
    }

    suspend fun run(): String = withContext(dispatchers.io) {
        val lines = mutableListOf<String>()
        val engine = XrayProxyCoreEngine(context, logger)
        lines += "libXray загружен: ${engine.isAvailable}, версия ${engine.version()}"
        // Early return: the report then holds only the availability and version line.
        if (!engine.isAvailable) return@withContext lines.joinToString("\n")

        // The protector lambda ignores its argument and returns true for every call.
        engine.attachProtector { _ -> true }

        repeat(RUNS) { i ->
            val sp = LoopbackEndpoints.allocate()
            val r = engine.start(config(sp.socks, sp.metricsPort).toString())
            lines += "старт #${i + 1} (socks ${sp.socks.port}, metrics ${sp.metricsPort}): " +
                (r.exceptionOrNull()?.message ?: "ok")
            // Ends only this iteration; the next one still allocates new ports and tries a fresh
            // start.
            if (r.isFailure) return@repeat

            val good = probe.probe(sp.socks, authenticate = true, 1, connectTimeoutMs = TIMEOUT_MS)
            lines += "  проба SOCKS5+auth → gstatic 204: ${good.ok} (${good.latencyMs} мс)"

            val stats = engine.queryStats("proxy")
            lines += "  счётчики ядра proxy: " +
                (stats?.let { "↑${it.uplink} Б ↓${it.downlink} Б" } ?: "нет ответа метрик")

            val bad = probe.probe(
                sp.socks.copy(password = "wrong"),
                authenticate = true,
                1,
                connectTimeoutMs = TIMEOUT_MS,
            )
            // Inverted: the check passes when the wrong-password probe is not ok.
            lines += "  SOCKS с неверным паролем отклонён: ${!bad.ok}"

            engine.stop()
        }

        // Detached only after all iterations, so the protector stays attached across every start
        // and stop.
        engine.attachProtector(null)
        lines.joinToString("\n").also { logger.debug("FWVpn", "selftest:\n$it") }
    }

    private companion object {
        const val TIMEOUT_MS = 8_000
        /**
         * Two iterations exercise a second start on the same engine instance after a stop.
         */
        const val RUNS = 2
    }
}
