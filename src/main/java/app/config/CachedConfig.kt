package app.config

import app.failure.ApiFailure
import app.zennoza.vpn.data.api.ConfigResponse

/** A config as fetched: the answer, when it came (local clock), the server clock's offset and the UI language it was asked in. */
data class CachedConfig(
    @JvmField val config: ConfigResponse,
    @JvmField val fetchedAtMs: Long,
    @JvmField val serverSkewMs: Long,
    @JvmField val lang: String,
)

/**
 * Either a usable config, fresh or from the cache, or a failure with no config.
 */
sealed interface ConfigResult

/** A usable config; [error] is set when it came from the cache because the fetch failed. */
data class ConfigReady(val cached: CachedConfig, val fromCache: Boolean, val error: ApiFailure?) : ConfigResult

data class ConfigFetchFailed(val error: ApiFailure) : ConfigResult
