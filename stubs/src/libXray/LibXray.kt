package libXray

import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/**
 * STAND-IN for the libXray gomobile binding (XTLS libXray: Xray-core behind a JSON envelope API).
 * The real binding is a native library this build does not have. Only the members the app calls
 * are here, written from the app's calls.
 *
 * Like the binding without its native library, [touch] fails, so the app falls back to its own
 * demo engine; the JVM property `zennoza.libxray=standin` switches this stand-in core on. It then
 * runs a small core of its own on the config it is given: SOCKS5 inbounds (no auth or
 * user/password), the first outbound as the route for everything (freedom = direct connection;
 * vless = also a direct connection to the requested destination: it speaks no VLESS to the server
 * and encrypts nothing; blackhole = refused), byte counters per outbound tag and the
 * `metrics.listen` HTTP server answering `GET /debug/vars`. Other inbounds (tun) are accepted and
 * not served.
 */
object LibXray {
    private const val VERSION = "standin-1"

    @Volatile private var dialer: DialerController? = null
    @Volatile private var dns: String? = null
    private var core: Core? = null

    @JvmStatic
    fun touch() {
        if (System.getProperty("zennoza.libxray") != "standin") throw UnsatisfiedLinkError("libXray native library not present")
    }

    @JvmStatic
    fun registerDialerController(controller: DialerController) {
        // Kept only; this core never calls protectFd, so its sockets are not protected from the
        // VPN as the binding's are.
        dialer = controller
    }

    @JvmStatic
    fun setDNS(controller: DialerController, server: String) {
        dialer = controller
        // Only stored; this core resolves hosts with the JVM resolver and never through this
        // server.
        dns = server
    }

    @JvmStatic
    fun resetDNS() {
        dns = null
    }

    /** One envelope call: {"method", "payload"} in, {"success", "data"|"error"} out. */
    @JvmStatic
    @Synchronized
    fun invoke(request: String): String = try {
        val root = Json.parseToJsonElement(request).jsonObject
        val payload = root["payload"]?.jsonObject ?: JsonObject(emptyMap())
        val data: JsonObject = when (val method = root["method"]?.jsonPrimitive?.content) {
            "runXrayFromJson" -> start(payload.getValue("configJSON").jsonPrimitive.content)
            "runXray" -> start(File(payload.getValue("configPath").jsonPrimitive.content).readText())
            "stopXray" -> { core?.stop(); core = null; JsonObject(emptyMap()) }
            "getXrayState" -> buildJsonObject { put("running", core != null) }
            "xrayVersion" -> buildJsonObject { put("version", VERSION) }
            else -> throw IllegalArgumentException("unknown method: $method")
        }
        buildJsonObject { put("success", true); put("data", data) }.toString()
    } catch (e: Exception) {
        buildJsonObject { put("success", false); put("error", e.message ?: e.javaClass.simpleName) }.toString()
    }

    private fun start(configJson: String): JsonObject {
        check(core == null) { "xray is already running" }
        core = Core(Json.parseToJsonElement(configJson).jsonObject).also { it.start() }
        return JsonObject(emptyMap())
    }

    private class Counter(val up: AtomicLong = AtomicLong(), val down: AtomicLong = AtomicLong())

    private class Core(private val config: JsonObject) {
        private val servers = mutableListOf<ServerSocket>()
        private val open = ConcurrentHashMap.newKeySet<Socket>()
        private val counters = ConcurrentHashMap<String, Counter>()
        private val outbound: JsonObject = config["outbounds"]?.jsonArray?.firstOrNull()?.jsonObject
            ?: throw IllegalArgumentException("config has no outbounds")

        fun start() {
            try {
                config["inbounds"]?.jsonArray?.map { it.jsonObject }?.filter { it.str("protocol") == "socks" }?.forEach { inbound ->
                    val settings = inbound["settings"]?.jsonObject
                    val accounts = settings?.get("accounts")?.jsonArray?.associate {
                        it.jsonObject.str("user") to it.jsonObject.str("pass")
                    }.takeIf { settings?.str("auth") == "password" }
                    serve(bind(inbound.str("listen") ?: "127.0.0.1", inbound.getValue("port").jsonPrimitive.int)) { socks(it, accounts) }
                }
                config["metrics"]?.jsonObject?.str("listen")?.let { listen ->
                    serve(bind(listen.substringBeforeLast(':'), listen.substringAfterLast(':').toInt())) { metrics(it) }
                }
            } catch (e: Exception) {
                stop()
                throw e
            }
        }

        fun stop() {
            servers.forEach { runCatching { it.close() } }
            open.forEach { runCatching { it.close() } }
        }

        private fun bind(host: String, port: Int) =
            ServerSocket(port, 50, InetAddress.getByName(host)).also { servers += it }

        private fun serve(server: ServerSocket, handler: (Socket) -> Unit) = Thread {
            while (!server.isClosed) {
                val client = runCatching { server.accept() }.getOrNull() ?: break
                open += client
                Thread { runCatching { client.use(handler) }; open -= client }.apply { isDaemon = true }.start()
            }
        }.apply { isDaemon = true }.start()

        private fun socks(client: Socket, accounts: Map<String?, String?>?) {
            val inp = client.getInputStream()
            val out = client.getOutputStream()
            if (inp.read() != 5) return
            val methods = ByteArray(inp.read()).also { inp.readFully(it) }
            val method = if (accounts == null) 0 else 2
            if (method.toByte() !in methods) return out.write(byteArrayOf(5, 0xFF.toByte()))
            out.write(byteArrayOf(5, method.toByte()))
            if (accounts != null) {
                inp.read()
                val user = String(ByteArray(inp.read()).also { inp.readFully(it) })
                val pass = String(ByteArray(inp.read()).also { inp.readFully(it) })
                val ok = accounts.containsKey(user) && accounts[user] == pass
                out.write(byteArrayOf(1, if (ok) 0 else 1))
                if (!ok) return
            }
            inp.read()
            val command = inp.read()
            inp.read()
            val host = when (inp.read()) {
                1 -> InetAddress.getByAddress(ByteArray(4).also { inp.readFully(it) }).hostAddress
                4 -> InetAddress.getByAddress(ByteArray(16).also { inp.readFully(it) }).hostAddress
                else -> String(ByteArray(inp.read()).also { inp.readFully(it) })
            }
            val port = (inp.read() shl 8) or inp.read()
            // Only CONNECT is served; UDP ASSOCIATE gets reply 7 here, where Xray's socks inbound
            // can relay UDP.
            if (command != 1 || outbound.str("protocol") !in listOf("freedom", "vless")) return reply(out, if (command != 1) 7 else 2)
            val target = try {
                Socket().apply { connect(InetSocketAddress(host, port), 10_000) }
            } catch (e: Exception) {
                return reply(out, 5)
            }
            open += target
            target.use {
                reply(out, 0)
                // Counted for every outbound here, under "" when untagged; Xray keeps these
                // counters only when the config enables stats and outbound stats in the system
                // policy.
                val counter = counters.getOrPut(outbound.str("tag") ?: "") { Counter() }
                val upstream = Thread { pipe(inp, target.getOutputStream(), counter.up); runCatching { target.shutdownOutput() } }
                upstream.isDaemon = true
                upstream.start()
                pipe(target.getInputStream(), out, counter.down)
                upstream.join(1_000)
            }
            open -= target
        }

        private fun reply(out: OutputStream, code: Int) = out.write(byteArrayOf(5, code.toByte(), 0, 1, 0, 0, 0, 0, 0, 0))

        private fun pipe(from: InputStream, to: OutputStream, count: AtomicLong) {
            val buffer = ByteArray(8192)
            runCatching {
                while (true) {
                    val n = from.read(buffer)
                    if (n < 0) break
                    to.write(buffer, 0, n)
                    to.flush()
                    count.addAndGet(n.toLong())
                }
            }
        }

        private fun metrics(client: Socket) {
            val line = client.getInputStream().bufferedReader().readLine().orEmpty()
            val body = buildJsonObject {
                putJsonObject("stats") {
                    putJsonObject("outbound") {
                        counters.forEach { (tag, c) ->
                            putJsonObject(tag) { put("uplink", c.up.get()); put("downlink", c.down.get()) }
                        }
                    }
                }
            }.toString()
            val status = if (line.startsWith("GET /debug/vars ")) "200 OK" else "404 Not Found"
            client.getOutputStream().write("HTTP/1.0 $status\r\nContent-Type: application/json\r\n\r\n$body".toByteArray())
        }

        private fun JsonObject.str(key: String): String? = (this[key] as? JsonElement)?.jsonPrimitive?.content
    }

    private fun InputStream.readFully(bytes: ByteArray) {
        var off = 0
        while (off < bytes.size) {
            val n = read(bytes, off, bytes.size - off)
            if (n < 0) throw java.io.EOFException()
            off += n
        }
    }
}
