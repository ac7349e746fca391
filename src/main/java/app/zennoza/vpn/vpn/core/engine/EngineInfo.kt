package app.zennoza.vpn.vpn.core.engine

/**
 * Снимок состояния ядра для диагностики. [isDemo] == true означает, что ядро
 * недоступно либо используется заглушка stub.
 */
data class EngineInfo(
    val describe: String,
    val isDemo: Boolean,
    val isKnown: Boolean = true,
    val nativeLibraryLoaded: Boolean = false,
) {
    /** Демо-режим, подтверждённый известным состоянием ядра. */
    fun isConfirmedDemo(): Boolean = isKnown && isDemo

    /**
     * Unknown has isKnown = false, so isConfirmedDemo() is false for it. A state that is not yet
     * known is never reported as demo, even though the engine may turn out to be unavailable.
     */
    companion object {
        /** Заглушка для случая, когда состояние ядра ещё не известно. */
        val Unknown: EngineInfo = EngineInfo(
            describe = "unknown/unknown",
            isDemo = false,
            isKnown = false,
            nativeLibraryLoaded = false,
        )
    }
}
