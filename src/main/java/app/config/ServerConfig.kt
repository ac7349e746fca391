package app.config

/** Where a VPN key's server listens, read from its vless:// link by c8.parseServerConfig. */
data class ServerConfig(val host: String, val port: Int)
