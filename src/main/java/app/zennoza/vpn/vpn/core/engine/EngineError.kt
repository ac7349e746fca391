package app.zennoza.vpn.vpn.core.engine

/**
 * Sealed-иерархия ошибок ядра: причины различаются через `when`,
 * а не по тексту сообщения.
 */
sealed class EngineError(message: String, cause: Throwable? = null) : Exception(message, cause) {

    /** Нативное ядро недоступно. */
    class NotAvailable(message: String) : EngineError(message)

    /** Ядро не удалось запустить; [cause] — исходная причина, если есть. */
    class StartFailed(message: String, cause: Throwable? = null) : EngineError(message, cause)

    /** Сбой в нативном коде ядра. */
    class NativeCrash(message: String) : EngineError(message)
}
