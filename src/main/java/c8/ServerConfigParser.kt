package c8

import app.config.ServerConfig

/**
 * Reads host and port from a VLESS share link, `vless://uuid@host:port?params#name`; an IPv6
 * host stands in brackets. Throws IllegalArgumentException when the link is not of that form.
 */
fun parseServerConfig(vlessUri: String): ServerConfig {
    val link = vlessUri.trim()
    require(link.startsWith("vless://", ignoreCase = true)) { "not a vless link" }
    val authority = link.substring(8).substringBefore('#').substringBefore('?').substringBefore('/')
    require(authority.substringBeforeLast('@', "").isNotEmpty()) { "no user id" }
    val hostPort = authority.substringAfterLast('@')
    val host = if (hostPort.startsWith('[')) hostPort.substring(1).substringBefore(']')
        else hostPort.substringBeforeLast(':', "")
    val port = hostPort.substringAfterLast(':', "").toIntOrNull()
    require(host.isNotEmpty() && port != null && port in 1..65535) { "bad host or port" }
    return ServerConfig(host, port)
}
