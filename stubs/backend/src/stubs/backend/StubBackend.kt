/*
 * stubs/backend: a small working replacement of the app's backend (https://vpn-backend.example/api/v1/),
 * for tests and the start command; not the real server. It runs on loopback with the JDK's
 * com.sun.net.httpserver and serves what ApiClient calls:
 *   POST register   keeps the device's public key, issues a public id and a token (64 hex each);
 *   GET  config     for a known token: device, session, ads, subscription offer, update, ping, TTL and rotation
 *                   (each from [Settings]), and the key envelope
 *                   (VLESS keys for the servers in its settings) encrypted for that device's key
 *                   (RSA-OAEP-SHA1 wrap of a fresh AES-256 key, AES-GCM with the public id as AAD);
 *   GET  ad/next    the next own ad from its list, or the candidate chain set in [Settings.chain];
 *   POST events     stores the events it gets (see [events]);
 *   GET  /app/updates.json and the APK it names: the update manifest ([updatesUrl]) of the release set in
 *                   [Settings.updateVersionCode] (none while 0), with the size and SHA-256 of [Settings.apk];
 *   GET  /generate_204  an empty 204, the page the VPN's traffic probe asks for ([probeUrl]).
 * An unknown token gets 401. [Settings.mode] makes every call answer maintenance, upgrade_required,
 * blocked or rate_limited. Start it with main(port) or start()/stop(); point the app at [baseUrl]
 * through the system property zennoza.api.base. Own-ad images come from [imageUrl]: a PNG the stub
 * draws, served over https on loopback with a self-signed certificate that [trustManager] trusts.
 */
package stubs.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.KeyStore
import javax.imageio.ImageIO
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyFactory
import java.security.PublicKey
import java.security.SecureRandom
import java.security.spec.MGF1ParameterSpec
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class StubBackend(private val port: Int = 0, val settings: Settings = Settings()) {

    /** What the stub answers; tests may change it while the stub runs. */
    class Settings {
        /** null: normal answers; else "maintenance", "upgrade_required", "blocked" or "rate_limited" for every call. */
        @Volatile var mode: String? = null
        @Volatile var retryAfterSec: Long = 120
        /** VLESS servers handed out in the key envelope: host and port on this machine. */
        @Volatile var servers: List<Pair<String, Int>> = listOf("127.0.0.1" to 10443)
        @Volatile var sessionMinutes: Int = 30
        @Volatile var configTtlSec: Long = 3600
        @Volatile var cacheGraceHours: Long = 24
        @Volatile var rotationSec: Long = 6 * 3600
        /** Added to this machine's clock for server_time, to play a server whose clock differs. */
        @Volatile var clockOffsetMs: Long = 0
        @Volatile var adsEnabled: Boolean = true
        /** device.ads_disabled: this device gets no ads. */
        @Volatile var adsDisabled: Boolean = false
        @Volatile var showTimer: Boolean = true
        @Volatile var everyNConnects: Int = 1
        @Volatile var minIntervalSec: Int = 60
        @Volatile var adLoadTimeoutMs: Long = 6000
        /** ads.networks: whether AdMob and Yandex may serve. */
        @Volatile var admob: Boolean = false
        @Volatile var yandex: Boolean = false
        @Volatile var pingTimeoutMs: Int = 1500
        @Volatile var pingAttempts: Int = 2
        /** The subscription offer (enabled, title, text, button, url, lang) as the config carries it; null sends none. */
        @Volatile var subscription: JsonObject? = null
        @Volatile var minVersionCode: Int = 1
        @Volatile var updateUrl: String = ""
        /** Own ads served by ad/next in turn, as OwnAd JSON. */
        @Volatile var ads: List<JsonObject> = listOf(
            buildJsonObject {
                put("id", 1); put("headline", "Stub ad"); put("body", "Served by stubs/backend")
                put("cta_text", "Open"); put("target_url", "https://example.org/")
            },
        )
        /** The version code of the release the update manifest offers; 0 offers none (404). */
        @Volatile var updateVersionCode: Int = 0
        @Volatile var updateMandatory: Boolean = false
        /** The APK file the release points at. */
        @Volatile var apk: ByteArray = "stub apk".toByteArray()
        /** When set, ad/next answers this chain of candidates (provider, format, unit_id, ad) in place of the next own ad. */
        @Volatile var chain: List<JsonObject>? = null
    }

    class Device(val publicId: String, val token: String, val publicKey: PublicKey, val vlessId: String, val request: JsonObject)

    private val random = SecureRandom()
    private val byToken = ConcurrentHashMap<String, Device>()
    private val json = Json { ignoreUnknownKeys = true }
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null
    private var images: HttpsServer? = null
    @Volatile private var adTurn = 0

    /** Every event received on POST events, in order. */
    val events: MutableList<JsonObject> = CopyOnWriteArrayList()
    /** The received events whose "type" is [type], in order. */
    fun eventsOf(type: String): List<JsonObject> = events.filter { it["type"]?.jsonPrimitive?.content == type }
    /** "METHOD path" of every request, in order. */
    val requests: MutableList<String> = CopyOnWriteArrayList()
    val devices: Collection<Device> get() = byToken.values

    val baseUrl: String get() = "http://127.0.0.1:${server!!.address.port}/api/v1/"
    /** The update manifest's address, for the system property zennoza.updates.url. */
    val updatesUrl: String get() = "http://127.0.0.1:${server!!.address.port}/app/updates.json"

    /** The 204 page, for the system property zennoza.probe.url. */
    val probeUrl: String get() = "http://127.0.0.1:${server!!.address.port}/generate_204"

    /** The port of the last start: start() after stop() comes back there, with the devices and events kept. */
    private var boundPort = port

    fun start(): StubBackend {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), boundPort), 0)
        boundPort = http.address.port
        http.createContext("/api/v1/") { exchange -> exchange.use { handle(it) } }
        http.createContext("/app/") { exchange -> exchange.use { updates(it) } }
        http.createContext("/generate_204") { exchange ->
            exchange.use { requests += "${it.requestMethod} ${it.requestURI.path}"; it.sendResponseHeaders(204, -1) }
        }
        executor = Executors.newCachedThreadPool().also { http.executor = it }
        http.start()
        server = http
        return this
    }

    fun stop() {
        server?.stop(0)
        images?.stop(0)
        images = null
        executor?.shutdownNow()
        server = null
    }

    private fun updates(ex: HttpExchange) {
        val path = ex.requestURI.path
        requests += "${ex.requestMethod} $path"
        val code = settings.updateVersionCode
        val apk = settings.apk
        when {
            code == 0 -> error(ex, 404, "not_found", path)
            path == "/app/updates.json" -> send(ex, 200, buildJsonObject {
                put("generated_at", java.time.Instant.now().toString())
                put("latest", buildJsonObject {
                    put("version_code", code); put("version_name", "0.$code"); put("package", "app.zennoza.vpn")
                    put("notes", "Served by stubs/backend"); put("mandatory", settings.updateMandatory)
                    put("min_supported_code", 0); put("published_at", java.time.Instant.now().toString())
                    put("artifacts", buildJsonArray {
                        add(buildJsonObject {
                            put("abi", "universal"); put("url", "http://127.0.0.1:${server!!.address.port}/app/zennoza-$code.apk")
                            put("size", apk.size)
                            put("sha256", java.security.MessageDigest.getInstance("SHA-256").digest(apk).joinToString("") { "%02x".format(it) })
                        })
                    })
                })
            })
            path == "/app/zennoza-$code.apk" -> {
                ex.sendResponseHeaders(200, apk.size.toLong())
                ex.responseBody.write(apk)
            }
            else -> error(ex, 404, "not_found", path)
        }
    }

    /** Forgets every issued token, so the next call with one gets 401. */
    fun revokeTokens() = byToken.clear()

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.removePrefix("/api/v1/")
        requests += "${ex.requestMethod} $path"
        val device = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.let { byToken[it] }
        settings.mode?.let { return answerMode(ex, it, device) }
        when {
            ex.requestMethod == "POST" && path == "register" -> register(ex)
            device == null -> error(ex, 401, "unauthorized", "unknown token")
            ex.requestMethod == "GET" && path == "config" -> send(ex, 200, config(device, ex.requestHeaders.getFirst("X-FW-Lang").orEmpty()))
            ex.requestMethod == "GET" && path == "ad/next" -> send(ex, 200, nextAd(ex.requestURI.query.orEmpty()))
            ex.requestMethod == "POST" && path == "events" -> receiveEvents(ex)
            else -> error(ex, 404, "not_found", path)
        }
    }

    private fun answerMode(ex: HttpExchange, mode: String, device: Device?) = when (mode) {
        "maintenance" -> {
            ex.responseHeaders.add("Retry-After", settings.retryAfterSec.toString())
            error(ex, 503, "maintenance", "down for maintenance")
        }
        "rate_limited" -> {
            ex.responseHeaders.add("Retry-After", settings.retryAfterSec.toString())
            error(ex, 429, "rate_limited", "too many requests")
        }
        "upgrade_required" -> send(ex, 426, envelope("upgrade_required", "update the app") {
            put("min_version_code", settings.minVersionCode); put("update_url", settings.updateUrl)
        })
        "blocked" -> send(ex, 403, envelope("blocked", "device blocked") { put("public_id", device?.publicId) })
        else -> error(ex, 500, mode, "stub mode")
    }

    private fun register(ex: HttpExchange) {
        val body = runCatching { json.parseToJsonElement(ex.requestBody.readBytes().decodeToString()).jsonObject }.getOrNull()
        val key = body?.get("pubkey")?.jsonPrimitive?.content?.let { pub ->
            runCatching { KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(pub))) }.getOrNull()
        } ?: return error(ex, 400, "bad_request", "pubkey must be a base64 X.509 RSA key")
        val device = Device(hex64(), hex64(), key, UUID.randomUUID().toString(), body)
        byToken[device.token] = device
        send(ex, 200, buildJsonObject {
            put("ok", true)
            put("device", buildJsonObject { put("public_id", device.publicId); put("token", device.token) })
        })
    }

    private fun config(device: Device, lang: String): JsonObject {
        val nowSec = (System.currentTimeMillis() + settings.clockOffsetMs) / 1000
        val rotationExpires = nowSec + settings.rotationSec
        val payload = buildJsonObject {
            put("rotation_id", 1)
            put("expires_at", rotationExpires)
            put("device", device.publicId)
            put("keys", buildJsonArray {
                settings.servers.forEachIndexed { i, (host, port) ->
                    add(buildJsonObject {
                        put("id", i + 1)
                        put("uri", "vless://${device.vlessId}@$host:$port?encryption=none&security=none&type=tcp#stub-${i + 1}")
                    })
                }
            })
        }
        return buildJsonObject {
            put("ok", true)
            put("server_time", nowSec)
            put("device", buildJsonObject { put("public_id", device.publicId); put("ads_disabled", settings.adsDisabled) })
            put("session", buildJsonObject { put("minutes", settings.sessionMinutes); put("show_timer", settings.showTimer) })
            put("ads", buildJsonObject {
                put("enabled", settings.adsEnabled); put("every_n_connects", settings.everyNConnects)
                put("min_interval_sec", settings.minIntervalSec); put("load_timeout_ms", settings.adLoadTimeoutMs)
                put("banner_enabled", settings.adsEnabled)
                put("networks", buildJsonObject { put("admob", settings.admob); put("yandex", settings.yandex) })
            })
            settings.subscription?.let { put("subscription", it) }
            put("ping", buildJsonObject { put("timeout_ms", settings.pingTimeoutMs); put("attempts", settings.pingAttempts) })
            put("config_ttl_sec", settings.configTtlSec)
            put("cache_grace_hours", settings.cacheGraceHours)
            put("rotation", buildJsonObject { put("id", 1); put("expires_at", rotationExpires) })
            put("keys_enc", encryptFor(device, payload.toString()))
            put("update", buildJsonObject { put("min_version_code", settings.minVersionCode); put("url", settings.updateUrl) })
            put("lang", lang)
        }
    }

    /** The key envelope as the app opens it: RSA-OAEP(SHA-1) over a fresh AES-256 key, AES-GCM with the public id as AAD. */
    private fun encryptFor(device: Device, plaintext: String): JsonObject {
        val aes = ByteArray(32).also(random::nextBytes)
        val iv = ByteArray(12).also(random::nextBytes)
        val rsa = Cipher.getInstance("RSA/ECB/OAEPPadding")
        rsa.init(Cipher.ENCRYPT_MODE, device.publicKey,
            OAEPParameterSpec("SHA-1", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT))
        val gcm = Cipher.getInstance("AES/GCM/NoPadding")
        gcm.init(Cipher.ENCRYPT_MODE, SecretKeySpec(aes, "AES"), GCMParameterSpec(128, iv))
        gcm.updateAAD(device.publicId.toByteArray(Charsets.UTF_8))
        val b64 = Base64.getEncoder()
        return buildJsonObject {
            put("alg", "RSA-OAEP-SHA1/A256GCM")
            put("ek", b64.encodeToString(rsa.doFinal(aes)))
            put("iv", b64.encodeToString(iv))
            put("ct", b64.encodeToString(gcm.doFinal(plaintext.toByteArray(Charsets.UTF_8))))
        }
    }

    private fun nextAd(query: String): JsonObject {
        val placement = query.split('&').firstOrNull { it.startsWith("placement=") }?.substringAfter('=').orEmpty()
        val ads = settings.ads
        val chain = settings.chain?.takeIf { settings.adsEnabled }?.mapIndexed { i, c ->
            JsonObject(mapOf("decision" to kotlinx.serialization.json.JsonPrimitive("d${adTurn}-$i")) + c)
        }
        val ad = if (settings.adsEnabled && ads.isNotEmpty() && chain == null) ads[adTurn % ads.size] else null
        val turn = adTurn++
        return buildJsonObject {
            put("ok", true)
            put("show", ad != null || !chain.isNullOrEmpty())
            put("reason", if (ad == null && chain.isNullOrEmpty()) "no_fill" else placement)
            put("chain", JsonArray(chain ?: listOfNotNull(ad?.let {
                buildJsonObject { put("provider", "own"); put("decision", "d$turn"); put("format", placement); put("ad", it) }
            })))
        }
    }

    /** The https address of a PNG the stub draws itself; the image server starts on first use. */
    @Synchronized
    fun imageUrl(name: String = "ad.png"): String {
        val https = images ?: HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).also {
            val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keyStore, STORE_PASS) }
            it.httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) })
            it.createContext("/img/") { exchange -> exchange.use(::sendImage) }
            it.executor = executor
            it.start()
            images = it
        }
        return "https://127.0.0.1:${https.address.port}/img/$name"
    }

    /** Trusts the image server's self-signed certificate, for the client that loads the images. */
    val trustManager: X509TrustManager by lazy {
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keyStore) }
            .trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    /** A key and self-signed certificate for 127.0.0.1, made with the JDK's keytool. */
    private val keyStore: KeyStore by lazy {
        val file = File.createTempFile("stub-backend", ".p12").apply { delete(); deleteOnExit() }
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        val process = ProcessBuilder(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048",
            "-validity", "2", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12",
            "-keystore", file.path, "-storepass", String(STORE_PASS), "-keypass", String(STORE_PASS))
            .redirectErrorStream(true).start()
        val output = process.inputStream.readBytes().decodeToString()
        check(process.waitFor() == 0) { "keytool failed: $output" }
        KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, STORE_PASS) } }
    }

    private fun sendImage(ex: HttpExchange) {
        requests += "GET ${ex.requestURI.path}"
        val image = BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = Color(0x2E7D6B); fillRect(0, 0, 64, 32); dispose() }
        val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        ex.responseHeaders.add("Content-Type", "image/png")
        ex.sendResponseHeaders(200, png.size.toLong())
        ex.responseBody.write(png)
    }

    private fun receiveEvents(ex: HttpExchange) {
        val body = runCatching { json.parseToJsonElement(ex.requestBody.readBytes().decodeToString()).jsonObject }.getOrNull()
        val list = body?.get("events")?.let { runCatching { it.jsonArray }.getOrNull() }
            ?: return error(ex, 400, "bad_request", "events must be an array")
        list.forEach { if (it is JsonObject) events += it }
        send(ex, 200, buildJsonObject { put("ok", true); put("accepted", list.size) })
    }

    private fun envelope(code: String, message: String, extra: kotlinx.serialization.json.JsonObjectBuilder.() -> Unit = {}) =
        buildJsonObject { put("ok", false); put("error", code); put("message", message); extra() }

    private fun error(ex: HttpExchange, status: Int, code: String, message: String) = send(ex, status, envelope(code, message))

    private fun send(ex: HttpExchange, status: Int, body: JsonElement) {
        val bytes = body.toString().toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private companion object {
        val STORE_PASS = "stub-pass".toCharArray()
    }

    private fun hex64(): String = ByteArray(32).also(random::nextBytes).joinToString("") { "%02x".format(it) }
}

/** Starts the stub on loopback: `main [port]` (0 or none: a free port), and runs until stopped. */
fun main(args: Array<String>) {
    val stub = StubBackend(args.firstOrNull()?.toInt() ?: 0).start()
    println("stubs/backend serving ${stub.baseUrl} (set -Dzennoza.api.base=${stub.baseUrl})")
    Thread.currentThread().join()
}
