package app.config

import app.zennoza.vpn.data.identity.CredentialStore
import app.failure.ApiFailure
import app.failure.ApiSuccess
import app.failure.BackendClient
import app.failure.BannedIp
import app.failure.BlockedError
import app.failure.ErrResult
import app.failure.MaintenanceError
import app.failure.UpgradeRequiredError
import app.keys.DeviceKeyStore
import app.language.LanguageManager
import app.logging.Clock
import app.logging.DispatcherSet
import app.logging.Logger
import app.storage.AppFiles
import d3.x_2
import hd.d_2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import wc.n_2

class ConfigRepository(
    private val backend: BackendClient,
    private val files: AppFiles,
    private val credentials: CredentialStore,
    private val deviceKeys: DeviceKeyStore,
    private val clock: Clock,
    private val dispatchers: DispatcherSet,
    private val logger: Logger,
    private val language: LanguageManager,
) {
    private val codec: n_2 = d_2.d(x_2(28))
    private val fetchMutex = Mutex()

    @Volatile
    private var initialized = false
    private val cacheState = MutableStateFlow<CachedConfig?>(null)
    val cacheFlow = cacheState.asStateFlow()

    private val errorState = MutableStateFlow<ApiFailure?>(null)
    val errorFlow = errorState.asStateFlow()

    suspend fun getConfig(): CachedConfig? {
        ensureInitialized()
        return cacheState.value
    }

    suspend fun saveConfig(params: CachedConfig) = withContext(dispatchers.io) {
        val currentLang = language.current()
        // The stored copy is stamped with the current language so that fetchConfig treats it as
        // fresh for that language.
        val newCache = params.copy(lang = currentLang)
        files.write(AppFiles.CONFIG_CACHE, newCache)
        cacheState.value = newCache
    }

    private suspend fun ensureInitialized() {
        if (!initialized) {
            withContext(dispatchers.io) {
                val cached = files.read<CachedConfig>(AppFiles.CONFIG_CACHE)
                val creds = credentials.current()
                cacheState.value =
                    if (cached != null && creds != null && cached.config.device.id != creds.deviceId) null else cached
                initialized = true
            }
        }
    }

    /**
     * The mutex serialises fetches, so concurrent callers do not send duplicate requests or
     * overwrite each other's cache.
     */
    suspend fun fetchConfig(force: Boolean): ConfigResult = fetchMutex.withLock {
        ensureInitialized()
        val now = clock.now()
        val currentLang = language.current()
        var cached = cacheState.value
        if (cached != null) {
            val creds = credentials.current()
            // A cache written for another device id is discarded, including when no credentials
            // exist.
            if (cached.config.device.id != creds?.deviceId) {
                cached = null
            }
        }
        // Serve the cached config while it is fresh, unexpired and in the current language.
        if (!force && cached != null && cached.lang == currentLang) {
            val ageMs = now - cached.fetchedAtMs
            // Accepts the cache only when its local age is non-negative and under the TTL, and the
            // server-adjusted clock is before expiry. A negative age means the local clock moved
            // backwards, so the entry is refetched. Example: ttlSeconds 300 allows ages 0 to
            // 299999 ms.
            if (ageMs >= 0 && ageMs < cached.config.ttlSeconds * 1000L && now + cached.serverSkewMs < cached.config.validity.expiresAt * 1000L) {
                return ConfigReady(cached, fromCache = true, error = null)
            }
        }
        return when (val result = backend.send { service ->
            service.fetchConfig()
        }) {
            is ApiSuccess -> {
                val (response, raw) = result.value
                val serverTimeMs = response.serverTime
                // Offset between the server clock and the local clock.
                val skew = if (serverTimeMs > 0) (serverTimeMs * 1000L - now) else 0L
                val newCache = CachedConfig(
                    config = response,
                    fetchedAtMs = now,
                    serverSkewMs = skew,
                    lang = currentLang
                )
                // The Result is ignored, so a failed write still publishes the new config.
                checkConfig(newCache, raw)
                cacheState.value = newCache
                errorState.value = null
                ConfigReady(newCache, fromCache = false, error = null)
            }

            is ErrResult -> {
                val error = result.error
                logger.warn("FWNet", "config fetch failed: ${error::class.java.simpleName}")
                when (error) {
                    // These failures are published and never fall back to the cache.
                    is BlockedError, is BannedIp, is UpgradeRequiredError, is MaintenanceError -> {
                        errorState.value = error
                        ConfigFetchFailed(error)
                    }

                    else -> {
                        // Fall back to the cached config while it is within its grace period.
                        if (cached != null) {
                            // Milliseconds past expiry on the server-adjusted clock; it is
                            // negative while the config is still valid, so an unexpired entry
                            // always passes the grace check.
                            val cacheAgeMs = now + cached.serverSkewMs - cached.config.validity.expiresAt * 1000L
                            // Example: graceHours 24 allows up to 86400000 ms past expiry.
                            if (cacheAgeMs < cached.config.graceHours * 3_600_000L) {
                                ConfigReady(cached, fromCache = true, error = error)
                            } else {
                                ConfigFetchFailed(error)
                            }
                        } else {
                            ConfigFetchFailed(error)
                        }
                    }
                }
            }
        }
    }

    private suspend fun checkConfig(cache: CachedConfig, raw: String): Result<Unit> = withContext(dispatchers.io) {
        runCatching {
            files.writeConfig(cache, raw)
        }
    }
}
