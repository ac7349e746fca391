package app.zennoza.vpn.vpn.service.engine.xray

import android.content.Context

import app.zennoza.vpn.vpn.core.engine.EngineError
import app.zennoza.vpn.vpn.core.engine.EngineStats
import app.zennoza.vpn.vpn.core.engine.LibXrayEnvelope
import app.zennoza.vpn.vpn.core.engine.ProxyCoreEngine
import app.zennoza.vpn.vpn.core.engine.SocketProtector

import app.logging.Logger

import java.io.File
import java.io.IOException
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

import kotlinx.serialization.json.JsonObject

import libXray.DialerController
import libXray.LibXray

/**
 * Адаптер [ProxyCoreEngine] к libXray.
 *
 * Жизненный цикл в сессии:
 *  1. [attachProtector] перед [start] — задаёт protector для сокетов ядра;
 *  2. [start] регистрирует [DialerController], ставит DNS ядра и запускает
 *     `runXrayFromJson` (или `runXray` с временным файлом конфига);
 *  3. [stop] зовёт `stopXray` и `resetDNS`.
 */

internal class XrayProxyCoreEngine(
    private val context: Context,
    private val logger: Logger,
) : ProxyCoreEngine {

    override val id: String = ENGINE_ID
    /**
     * This is computed once at construction. Touching LibXray forces the native library to load,
     * and any throwable, including a link error, turns into false.
     */
    override val isAvailable: Boolean = runCatching {
        LibXray.touch()
        true
    }.getOrElse {
        logger.warn("FWVpn", "libXray not linked: ${it.javaClass.simpleName}")
        false
    }

    /**
     * This runs after isAvailable is set. It removes config files left behind if an earlier
     * process died before its own delete ran.
     */
    init {
        purgeConfigDir()
    }

    /** Выставляется, если ядро не знает `runXrayFromJson`; дальше запуск идёт через файл. */
    @Volatile
    private var fromJsonUnsupported = false

    @Volatile
    private var protector: SocketProtector? = null

    private val running = AtomicBoolean(false)
    private val controllerRegistered = AtomicBoolean(false)

    @Volatile private var cachedVersion: String? = null

    /**
     * Порт HTTP-сервера метрик (`metrics.listen`) работающего ядра. Задаётся
     * при старте по тому же конфигу, который ест ядро; `null`, если секции
     * метрик в конфиге не оказалось — тогда [queryStats] возвращает `null`.
     */
    @Volatile private var metricsPort: Int? = null

    /** Результат последнего вызова [DialerController.protectFd]; `null` до первого вызова. */
    @Volatile private var lastBindOk: Boolean? = null
    /**
     * This counts every protectFd call, successful or not. It numbers log lines and paces the
     * periodic ones.
     */
    private val protectCount = AtomicLong(0)

    /** Вызывает libXray и разбирает ответ-конверт; исключения становятся неудачным [Result]. */
    private fun invokeLib(request: String): Result<JsonObject> =
        runCatching { LibXray.invoke(request) }.fold({ LibXrayEnvelope.parse(it) }) { Result.failure(it) }

    override fun attachProtector(protector: SocketProtector?) {
        this.protector = protector
    }

    /**
     * If getXrayState fails, the local running flag answers instead. The value is always false
     * when libXray is unavailable.
     */
    override val isRunning: Boolean get() = isAvailable && invokeLib(LibXrayEnvelope.request(LibXrayEnvelope.METHOD_GET_XRAY_STATE))
        .map { LibXrayEnvelope.running(it) }.getOrDefault(running.get())

    override fun queryStats(outboundTag: String): EngineStats? {
        val port = metricsPort ?: return null
        // Stops polling between stop() and the next successful start, even if the port is still
        // known.
        if (!running.get()) return null
        val body = XrayMetrics.fetch(
            port = port, timeoutMs = METRICS_TIMEOUT_MS
        )
            ?: return null
        return XrayMetrics.parseOutbound(body, outboundTag)
    }

    @Synchronized
    override fun start(configJson: String): Result<Unit> {
        if (!isAvailable) return Result.failure(EngineError.NotAvailable(NOT_AVAILABLE_MESSAGE))

        // Сначала регистрируем DialerController и DNS-резолвер ядра.
        val dnsInit: Result<Unit> = runCatching {
            // The controller is registered only once per engine instance. setDNS is repeated on
            // every start because stop() resets it.
            if (controllerRegistered.compareAndSet(false, true)) {
                LibXray.registerDialerController(dialerController)
            }
            LibXray.setDNS(dialerController, CORE_DNS_ENDPOINT)
        }

        if (dnsInit.isFailure) {
            return Result.failure(EngineError.StartFailed("не подготовлен DNS ядра", dnsInit.exceptionOrNull()))
        }

        // Once the JSON path is found unsupported, every later start on this instance goes
        // straight to the file path.
        val launch: Result<JsonObject> =
            if (fromJsonUnsupported) startFromFile(configJson) else startFromJson(configJson)

        // metricsPort is set only after a successful launch. A failed start resets DNS but leaves
        // the previous port and running flag untouched.
        return launch.fold(
            onSuccess = {
                running.set(true)
                // Берём порт метрик из того же JSON, что ест ядро.
                metricsPort = XrayMetrics.listenPort(configJson)
                val via = if (fromJsonUnsupported) "file" else "json"
                logger.debug("FWVpn", "xray core started ($via)")
                Result.success(Unit)
            },
            onFailure = {
                resetDns()
                Result.failure(EngineError.StartFailed(
                    message = it.message?.takeUnless { msg -> msg.isBlank() } ?: START_FAILED_FALLBACK,
                    cause = it))
            },
        )
    }

    @Synchronized
    override fun stop() {
        // The flag and port are cleared before the native call, so queryStats stops polling even
        // if stopXray fails or libXray is absent.
        running.set(false)
        metricsPort = null
        if (!isAvailable) return
        invokeLib(LibXrayEnvelope.request(LibXrayEnvelope.METHOD_STOP_XRAY)).onFailure {
            logger.warn("FWVpn", "stopXray failed: ${it.message}")
        }
        resetDns()
        logger.debug("FWVpn", "xray core stopped")
    }

    override fun version(): String {
        // A resolved string, including the "unknown" fallback, is cached for the instance
        // lifetime. "n/a" is not cached.
        cachedVersion?.let { return it }
        if (!isAvailable) return NOT_AVAILABLE_VERSION
        val resolved =
            invokeLib(LibXrayEnvelope.request(LibXrayEnvelope.METHOD_XRAY_VERSION)).fold({ LibXrayEnvelope.version(it) }) { "" }
                .ifBlank { UNKNOWN_VERSION }
        cachedVersion = resolved
        return resolved
    }

    private fun startFromJson(configJson: String): Result<JsonObject> {
        val first = invokeLib(LibXrayEnvelope.runXrayFromJsonRequest(configJson))
        // Only an unknown-method error switches to the file path. Any other failure is returned as
        // is and does not set the flag.
        if (first.isFailure && LibXrayEnvelope.isUnknownMethod(first.exceptionOrNull())) {
            logger.warn("FWVpn", "runXrayFromJson не поддерживается — запасной путь через файл")
            fromJsonUnsupported = true
            return startFromFile(configJson)
        }
        return first
    }

    private fun startFromFile(configJson: String): Result<JsonObject> {
        val configFile = runCatching { writeConfig(configJson) }.fold({ it }) {
            return Result.failure(EngineError.StartFailed("не записан config.json", it))
        }
        try {
            // The file is deleted in finally whether runXray succeeds, fails or throws. A failed
            // delete is ignored; the next construction purges it.
            return invokeLib(LibXrayEnvelope.runXrayRequest(configFile.absolutePath))
        } finally {
            // Конфиг после запуска больше не нужен — удаляем его сразу,
            // чтобы секреты узла не лежали на диске.
            runCatching { configFile.delete() }
        }
    }

    private fun configDir(): File = File(context.filesDir, CONFIG_DIR)

    /** Удаляет файлы, оставшиеся в каталоге конфигов. */
    private fun purgeConfigDir() {
        runCatching {
            configDir().listFiles()?.forEach { it.delete() }
        }.onFailure { logger.warn("FWVpn", "config dir purge failed: ${it.javaClass.simpleName}") }
    }

    /** Пишет конфиг во временный файл под `filesDir/xray/`, доступный только владельцу. */
    @Throws(IOException::class)
    private fun writeConfig(json: String): File {
        val target = File(configDir(), "$CONFIG_FILE_PREFIX${UUID.randomUUID()}$CONFIG_FILE_SUFFIX")
        target.parentFile?.mkdirs()
        target.writeText(json)

        // Сначала снимаем все права для всех, затем возвращаем чтение
        // и запись только владельцу.
        target.setReadable(false, /* ownerOnly = */ false)
        target.setWritable(false, /* ownerOnly = */ false)
        target.setExecutable(false, /* ownerOnly = */ false)
        // The order matters: the owner-only grants must come after the all-users revokes, or the
        // revokes would also strip the owner.
        target.setReadable(true, /* ownerOnly = */ true)
        target.setWritable(true, /* ownerOnly = */ true)
        return target
    }

    /** Сбрасывает DNS-резолвер ядра; ошибка только логируется. */
    private fun resetDns() {
        runCatching { LibXray.resetDNS() }
            .onFailure { logger.warn("FWVpn", "resetDNS failed: ${it.javaClass.simpleName}") }
    }

    private val dialerController = object : DialerController {
        override fun protectFd(fd: Long): Boolean {
            val delegate = protector
            // With no protector attached, every core socket is reported as unprotected (false).
            // The fd is narrowed to Int for the protector.
            val applied = delegate?.protect(fd.toInt()) ?: false
            reportBind(applied)
            return applied
        }
    }

    /**
     * Логирует результат protect для сокета ядра: при смене статуса
     * и на каждом [PROTECT_LOG_EVERY]-м вызове.
     */
    private fun reportBind(ok: Boolean) {
        val count = protectCount.incrementAndGet()
        val prev = lastBindOk
        // The first call always logs because prev is null. Later calls log on a status change, or
        // on every 200th call (count 200, 400, …) when the status repeats.
        if (prev == ok && count % PROTECT_LOG_EVERY != 0L) return
        lastBindOk = ok
        if (ok) {
            logger.debug(
                "FWVpn", "bindSocket ok (#$count)"
            )
        } else {
            logger.warn(
                "FWVpn", "bindSocket НЕ выполнен (#$count) — подложка неизвестна"
            )
        }
    }

    private companion object {
        const val ENGINE_ID = "xray"
        const val NOT_AVAILABLE_MESSAGE = "нативная библиотека libXray не загрузилась"
        const val NOT_AVAILABLE_VERSION = "n/a"
        const val START_FAILED_FALLBACK = "runXray отказал без объяснения"
        const val UNKNOWN_VERSION = "unknown"
        const val CONFIG_DIR = "xray"
        const val CONFIG_FILE_PREFIX = "config-"
        const val CONFIG_FILE_SUFFIX = ".json"

        /** DNS-сервер, который ядро получает через `setDNS`. */
        const val CORE_DNS_ENDPOINT = "1.1.1.1:53"

        /**
         * Повторы одного и того же статуса bindSocket пишутся в лог
         * только каждый N-й раз.
         */
        const val PROTECT_LOG_EVERY = 200L

        /** Таймаут соединения и чтения при опросе метрик, мс. */
        const val METRICS_TIMEOUT_MS = 800
    }
}
