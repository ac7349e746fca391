package app.xray

import app.zennoza.vpn.vpn.core.engine.TunDefaults
import app.zennoza.vpn.vpn.service.tun.LoopbackEndpoints
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/**
 * Builds the core's JSON config for one key: the TUN inbound (when a TUN is up), the loopback
 * SOCKS5 probe inbound, the VLESS outbound "proxy" (the default route), a direct outbound, and the
 * per-outbound counters served on the metrics port.
 */
class XrayConfigBuilder {

    /**
     * Returns JSON text. With withTun false, only the probe inbound is listed.
     */
    fun build(server: ServerConfig, endpoints: LoopbackEndpoints, withTun: Boolean): String = buildJsonObject {
        putJsonObject("log") { put("loglevel", "warning") }
        putJsonObject("dns") {
            putJsonArray("servers") { TunDefaults.INSTANCE.getDNS_SERVERS().forEach { add(it) } }
        }
        putJsonArray("inbounds") {
            if (withTun) addJsonObject {
                put("tag", "tun-in")
                put("protocol", "tun")
                putJsonObject("settings") {
                    put("name", "xray0")
                    put("MTU", TunDefaults.MTU)
                }
            }
            addJsonObject {
                put("tag", "probe-in")
                // Loopback only, with password auth and UDP off, so only local TCP probes can use
                // it.
                put("listen", "127.0.0.1")
                put("port", endpoints.socks.port)
                put("protocol", "socks")
                putJsonObject("settings") {
                    put("auth", "password")
                    putJsonArray("accounts") {
                        addJsonObject {
                            put("user", endpoints.socks.username)
                            put("pass", endpoints.socks.password)
                        }
                    }
                    put("udp", false)
                }
            }
        }
        putJsonArray("outbounds") {
            // Must stay first: with no routing rules, Xray sends all traffic to the first
            // outbound.
            add(outbound(server))
            addJsonObject {
                put("tag", "direct")
                put("protocol", "freedom")
            }
        }
        putJsonObject("policy") {
            putJsonObject("system") {
                put("statsOutboundUplink", true)
                put("statsOutboundDownlink", true)
            }
        }
        // The stats object must be present, even empty, for the per-outbound counters above to be
        // kept.
        put("stats", buildJsonObject {})
        // Metrics are served on loopback only, at the port allocated for this config.
        putJsonObject("metrics") { put("listen", "127.0.0.1:${endpoints.metricsPort}") }
    }.toString()

    /** The VLESS outbound; fields in the order tag, protocol, settings, streamSettings, mux. */
    fun outbound(server: ServerConfig): JsonObject = buildJsonObject {
        put("tag", "proxy")
        put("protocol", "vless")
        putJsonObject("settings") {
            putJsonArray("vnext") {
                addJsonObject {
                    put("address", server.host)
                    put("port", server.port)
                    putJsonArray("users") {
                        addJsonObject {
                            put("id", server.uuid)
                            put("encryption", "none")
                            // flow is left out entirely when blank, not sent as an empty string.
                            if (server.flow.isNotBlank()) put("flow", server.flow)
                        }
                    }
                }
            }
        }
        put("streamSettings", streamSettings(server))
        putJsonObject("mux") { put("enabled", false) }
    }

    /** Network and security; a tcpSettings header only for a header type other than "none". */
    fun streamSettings(server: ServerConfig): JsonObject = buildJsonObject {
        put("network", server.network)
        put("security", server.security)
        if (server.headerType != "none") {
            putJsonObject("tcpSettings") {
                putJsonObject("header") { put("type", server.headerType) }
            }
        }
        // Written whatever the security value is.
        put("realitySettings", realitySettings(server))
    }

    fun realitySettings(server: ServerConfig): JsonObject = buildJsonObject {
        put("serverName", server.serverName)
        put("fingerprint", server.fingerprint)
        put("publicKey", server.publicKey)
        put("shortId", server.shortId)
        put("spiderX", server.spiderX)
    }
}
