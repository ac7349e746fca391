/*
 * Simulates a proxy core: start checks the config text, records the start time and sets the
 * running flag, and stats are then derived from elapsed uptime until stop clears the flag.
 */
package app.zennoza.vpn.vpn.service.engine.stub

import app.zennoza.vpn.vpn.core.engine.EngineStats
import app.zennoza.vpn.vpn.core.engine.ProxyCoreEngine
import app.zennoza.vpn.vpn.core.engine.SocketProtector
import app.zennoza.vpn.vpn.core.engine.TunnelEngine
import app.logging.Logger
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Демо-ядро: когда [app.zennoza.vpn.vpn.service.engine.xray.XrayProxyCoreEngine] недоступен,
 * [app.zennoza.vpn.vpn.service.di.VpnServiceModule] подставляет его. Имитирует жизнь ядра без
 * чтения пакетов из туннеля: счётчики растут пропорционально аптайму. Реального проксирования НЕТ.
 */
class StubProxyCoreEngine(
    private val logger: Logger,
) : ProxyCoreEngine {
    /**
     * While false, queryStats returns null.
     */
    private val running = AtomicBoolean(false)

    /**
     * Written before running becomes true, so a reader that sees running also sees this time.
     */
    @Volatile
    private var startedAtMillis = 0L

    override val id: String = TunnelEngine.STUB_ID

    override val isAvailable: Boolean = true

    override val isRunning: Boolean
        get() = running.get()

    override fun attachProtector(protector: SocketProtector?) {
        // Стабу сокеты не нужны — реального проксирования нет.
    }

    override fun queryStats(outboundTag: String): EngineStats? = if (running.get()) {
        // Integer division truncates: 2500 ms elapsed gives 2 seconds, so uplink 8192 and downlink
        // 65536 bytes.
        val seconds = (System.currentTimeMillis() - startedAtMillis) / MILLIS_IN_SECOND
        EngineStats(
            uplink = seconds * UPLINK_BYTES_PER_SECOND,
            downlink = seconds * DOWNLINK_BYTES_PER_SECOND,
        )
    } else {
        null
    }

    override fun start(configJson: String): Result<Unit> = runCatching {
        // Failing either check throws inside runCatching, so start returns a failed Result and the
        // engine stays stopped.
        require(configJson.contains("\"outbounds\"")) { "config без outbounds" }
        require(!configJson.contains("{{")) { "в конфиге остались неподставленные плейсхолдеры" }
        startedAtMillis = System.currentTimeMillis()
        running.set(true)
        logger.debug("FWVpn", "stub core started")
    }

    /**
     * Stats become null at once; the start time is kept until the next start.
     */
    override fun stop() {
        running.set(false)
        logger.debug("FWVpn", "stub core stopped")
    }

    override fun version(): String = VERSION

    private companion object {
        const val VERSION = "stub-0"
        const val MILLIS_IN_SECOND = 1000L
        const val UPLINK_BYTES_PER_SECOND = 4096L
        const val DOWNLINK_BYTES_PER_SECOND = 32768L
    }
}
