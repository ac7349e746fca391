package app.xray

/** A key's server as its vless link describes it (see model.parseServerConfig). */
data class ServerConfig(
    val uuid: String,
    val host: String,
    val port: Int,
    val network: String,
    val security: String,
    val headerType: String,
    val flow: String,
    val serverName: String,
    val fingerprint: String,
    val publicKey: String,
    val shortId: String,
    val spiderX: String,
    val remark: String,
)
