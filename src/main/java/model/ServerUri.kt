package model

import app.xray.ServerConfig
import java.net.URI
import java.net.URLDecoder

/**
 * Reads a key's `vless://uuid@host:port?type=..&security=..&pbk=..#remark` share link. Throws
 * IllegalArgumentException for anything that is not a usable vless link.
 */
fun parseServerConfig(uri: String): ServerConfig {
    val u = URI(uri.trim())
    require(u.scheme.equals("vless", ignoreCase = true)) { "not a vless link" }
    val uuid = u.rawUserInfo?.let { decode(it) }
    // URI keeps IPv6 hosts in brackets, e.g. [::1]; the brackets are dropped here.
    val host = u.host?.removePrefix("[")?.removeSuffix("]")
    // URI reports a missing port as -1, which fails this range check.
    require(!uuid.isNullOrBlank() && !host.isNullOrBlank() && u.port in 1..65535) { "vless link without id, host or port" }
    // A pair without '=' maps to an empty value. When a key repeats, the last one wins.
    val q = u.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        decode(it.substringBefore('=')) to decode(it.substringAfter('=', ""))
    }
    return ServerConfig(
        uuid = uuid,
        host = host,
        port = u.port,
        network = q["type"].orEmpty().ifBlank { "tcp" },
        security = q["security"].orEmpty().ifBlank { "none" },
        headerType = q["headerType"].orEmpty().ifBlank { "none" },
        flow = q["flow"].orEmpty(),
        serverName = q["sni"].orEmpty(),
        fingerprint = q["fp"].orEmpty().ifBlank { "chrome" },
        publicKey = q["pbk"].orEmpty(),
        shortId = q["sid"].orEmpty(),
        spiderX = q["spx"].orEmpty(),
        remark = u.rawFragment?.let { decode(it) }.orEmpty(),
    )
}

/**
 * URLDecoder also turns '+' into a space.
 */
private fun decode(s: String): String = URLDecoder.decode(s, "UTF-8")
