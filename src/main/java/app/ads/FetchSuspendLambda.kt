package app.ads

import app.failure.AdPlacement
import app.failure.DeviceRegistrar

/**
 * Запросы к API: при [kind] 0 — запрос по размещению через [DeviceRegistrar.withAuthorization],
 * иначе — запрос к API по строковому аргументу.
 */
class FetchSuspendLambda(
    private val registrar: DeviceRegistrar,
    private val kind: Int,
) {
    /**
     * Kind 0 expects an AdPlacement; any other kind expects a String. A wrong input type throws
     * ClassCastException.
     */
    suspend fun call(input: Any?): Any? = when (kind) {
        0 -> {
            val placement = input as AdPlacement
            registrar.withAuthorization { registrar.api.fetchNextAd(it, placement) }
        }
        else -> registrar.api.fetchConfig(input as String)
    }
}
