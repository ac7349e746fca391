package app.zennoza.vpn.vpn.core.engine

/**
 * Start, restart and stop share one lock, so they never interleave. attachProtector and stats do
 * not take the lock.
 */
class TunnelEngine(private val core: ProxyCoreEngine) {

    companion object {
        const val STUB_ID = "stub"
    }

    /** Версия ядра для диагностики. */
    fun coreVersion(): String = core.version()

    /** Короткое описание ядра в виде «id/версия». */
    @JvmName("describe")
    fun describe(): String = "${core.id}/${core.version()}"

    /**
     * Снимок состояния ядра для диагностики.
     */
    @JvmName("info")
    fun info(): EngineInfo = EngineInfo(
        describe = describe(),
        isDemo = isDemo,
        isKnown = true,
        nativeLibraryLoaded = isAvailable(),
    )

    /** Доступно ли нативное ядро в рантайме. */
    fun isAvailable(): Boolean = core.isAvailable

    /** true — ядро недоступно либо используется заглушка. */
    val isDemo: Boolean get() = !isAvailable() || core.id == STUB_ID

    /** Запускает JSON-конфиг. synchronized — одна активация за раз. */
    @Synchronized
    fun startCore(configJson: String): Result<Unit> = core.start(configJson)

    /**
     * A stop failure propagates as an exception; it is not turned into a failed Result. The new
     * config starts only after the old instance stops without throwing.
     */
    @Synchronized
    fun restartCore(configJson: String): Result<Unit> {
        core.stop()
        return core.start(configJson)
    }

    /**
     * Останавливает ядро; ошибки остановки игнорируются.
     */
    @Synchronized
    @JvmName("stopAll")
    fun stopAll() {
        // Any exception from stop is swallowed, so stopAll never throws.
        runCatching { core.stop() }
    }

    /**
     * Привязывает протектор к сокетам ядра. Вызывается до [startCore]:
     * иначе исходящие сокеты самого ядра заворачиваются в свой же TUN.
     */
    fun attachProtector(protector: SocketProtector) {
        // This is not synchronized. Calling it during startCore can race with the socket setup
        // inside the core.
        core.attachProtector(protector)
    }

    /**
     * Счётчики трафика по тегу outbound по умолчанию (байты).
     */
    @JvmName("stats")
    fun stats(): EngineStats? = core.queryStats()
}
