package app.zennoza.vpn.vpn.core.engine

/**
 * Контракт прокси-ядра.
 */
interface ProxyCoreEngine {

    /** Короткий идентификатор реализации для диагностики. */
    val id: String

    /** true — нативное ядро доступно в рантайме. */
    val isAvailable: Boolean

    /** Запущено ли ядро. */
    val isRunning: Boolean

    /** Версия ядра для диагностики. */
    fun version(): String

    /**
     * Привязывает протектор к сокетам ядра. Вызывается до [start], чтобы
     * исходящие соединения самого прокси не заворачивались в свой же TUN.
     */
    fun attachProtector(protector: SocketProtector?)

    /**
     * Запускает JSON-конфиг. Возвращает успех или причину отказа.
     */
    fun start(configJson: String): Result<Unit>

    /**
     * A caller such as TunnelEngine.restartCore calls stop before every start, so stop must also
     * be callable when nothing is running.
     */
    fun stop()

    /**
     * Счётчики трафика по тегу исходящего соединения (байты).
     */
    fun queryStats(tag: String = DEFAULT_OUTBOUND_TAG): EngineStats?

    companion object {
        /**
         * This is the outbound tag that queryStats uses when no tag is given.
         */
        const val DEFAULT_OUTBOUND_TAG = "proxy"
    }
}
