/*
 * Keeps the device's server config in memory and on disk, and decides when to serve the stored
 * copy or fetch a new one. getConfig and fetchConfig first run ensureInitialized, which loads the
 * stored copy into cacheState. fetchConfig runs under a mutex: it reuses a fresh cached copy, or
 * else calls the backend, stamps the response with local fetch time, server clock skew and
 * language, writes it and publishes it. Blocking failures are published on errorFlow, while other
 * failures may still return the cached copy. decryptKeys opens the key envelope carried inside a
 * cached config.
 */
package app.config

import app.zennoza.vpn.data.identity.CredentialStore
import app.failure.ApiFailure
import app.failure.ApiSuccess
import app.failure.DeviceRegistrar
import app.failure.BannedIp
import app.failure.BlockedError
import app.failure.ErrResult
import app.failure.MaintenanceError
import app.failure.UpgradeRequiredError
import app.device.DeviceKeyStore
import app.language.LanguageManager
import app.logging.Clock
import app.logging.Dispatchers
import app.logging.Logger
import storage.AppFiles
import app.zennoza.vpn.data.config.ConfigCacheWriter
import app.zennoza.vpn.data.config.ConfigLoader
import app.zennoza.vpn.data.api.ConfigResponse
import app.zennoza.vpn.data.crypto.Base64Envelope
import app.zennoza.vpn.data.crypto.KeysPayload
import app.zennoza.vpn.data.json.decode
import javax.crypto.AEADBadTagException
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CoroutineScope
import security.KeysError
import security.KeysException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

class ConfigRepository(
    private val backend: DeviceRegistrar,
    @JvmField val files: AppFiles,
    private val credentials: CredentialStore,
    private val deviceKeys: DeviceKeyStore,
    private val clock: Clock,
    private val dispatchers: Dispatchers,
    @JvmField val logger: Logger,
    private val language: LanguageManager,
) {
    /**
     * saveConfig encodes configs with this; ignoreUnknownKeys makes any decode with it skip JSON
     * fields the model lacks.
     */
    @JvmField val json = Json { ignoreUnknownKeys = true }
    /**
     * Held for all of fetchConfig, so concurrent fetches run one after another and a later caller
     * can reuse what the earlier one cached.
     */
    private val fetchMutex = Mutex()

    /**
     * Volatile so a flag set on the io dispatcher is seen by callers on other threads.
     */
    @Volatile
    @JvmField var initialized = false
    /**
     * Null until a config is loaded or fetched, and again when the cached config names a different
     * device than the stored credentials.
     */
    @JvmField val cacheState = MutableStateFlow<CachedConfig?>(null)
    val cacheFlow = cacheState.asStateFlow()

    /**
     * Only the four blocking failure types are put here, and a successful fetch clears it.
     */
    private val errorState = MutableStateFlow<ApiFailure?>(null)
    val errorFlow = errorState.asStateFlow()

    suspend fun getConfig(): CachedConfig? {
        ensureInitialized()
        return cacheState.value
    }

    /**
     * The copy takes the current language so the next fetchConfig does not reject it for a
     * language mismatch; fetchedAtMs and serverSkewMs are kept as passed.
     */
    suspend fun saveConfig(cached: CachedConfig) = withContext(dispatchers.io) {
        val currentLang = language.current()
        val newCache = cached.copy(lang = currentLang)
        writeCache(newCache, json.encodeToString(ConfigResponse.serializer(), newCache.config))
        cacheState.value = newCache
    }

    suspend fun ensureInitialized() {
        if (!initialized) {
            // ConfigLoader reads config.json once and sets initialized.
            withContext(dispatchers.io, ConfigLoader(this, null) as suspend CoroutineScope.() -> Unit)
            // A loaded config whose device publicId differs from the credentials is dropped, but
            // with no credentials it is kept, unlike in fetchConfig.
            val cached = cacheState.value
            val creds = credentials.current()
            cacheState.value =
                if (cached != null && creds != null && cached.config.device.publicId != creds.publicId) null else cached
        }
    }

    suspend fun fetchConfig(forceRefresh: Boolean): ConfigResult = fetchMutex.withLock {
        ensureInitialized()
        val now = clock.currentTimeMillis()
        val currentLang = language.current()
        var cached = cacheState.value
        if (cached != null) {
            val creds = credentials.current()
            // Missing credentials compare against null here, so a cache with a set publicId is
            // discarded.
            if (cached.config.device.publicId != creds?.publicId) {
                cached = null
            }
        }
        // Serve the cached config while it is fresh, unexpired and in the current language.
        if (!forceRefresh && cached != null && cached.lang == currentLang) {
            val ageMs = now - cached.fetchedAtMs
            // ageMs >= 0 rejects a stamp in the future after the local clock moved back. With
            // configTtlSec 300 the limit is 300_000 ms, so fetched at 1_000_000 and now 1_200_000
            // gives age 200_000 and counts as fresh. The server-adjusted time must also be before
            // rotation.expiresAt, given in seconds.
            if (ageMs >= 0 && ageMs < cached.config.configTtlSec * 1000L && now + cached.serverSkewMs < cached.config.rotation.expiresAt * 1000L) {
                return ConfigReady(cached, fromCache = true, error = null)
            }
        }
        // The result is ApiSuccess holding the parsed response and its raw body, or ErrResult
        // holding the failure.
        return when (val result = backend.withAuthorization { token ->
            backend.api.fetchConfig(token)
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
                // The raw body is written rather than a re-encoding, and a write failure is only
                // logged, so the config is still published and returned.
                writeCache(newCache, raw)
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
                            // This is how far server-adjusted now lies past rotation expiry,
                            // negative before it. With cacheGraceHours 2 the limit is 7_200_000
                            // ms, so one hour past expiry (3_600_000) still returns the cached
                            // config with the error attached. Language and TTL are not checked on
                            // this path.
                            val cacheAgeMs = now + cached.serverSkewMs - cached.config.rotation.expiresAt * 1000L
                            if (cacheAgeMs < cached.config.cacheGraceHours * 3_600_000L) {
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

    // ConfigCacheWriter writes config.json and logs a failure; its result is Unit or the failure.
    private suspend fun writeCache(cache: CachedConfig, raw: String): Any? =
        withContext(dispatchers.io, ConfigCacheWriter(cache, raw, this, null) as suspend CoroutineScope.() -> Any?)

    /**
     * Opens the config's key envelope with the device key: RSA-OAEP unwraps the AES-256 key, which
     * decrypts the GCM payload with the device id as AAD. Blocking; throws [KeysException].
     */
    internal fun decryptKeys(cached: CachedConfig): KeysPayload {
        val dev = credentials.current()
        // This id is also the GCM AAD and the id the decrypted payload must name.
        val deviceId = dev?.publicId ?: cached.config.device.publicId
        val deviceKey = deviceKeys.getDeviceKey()
        val env = cached.config.keysEnc
        // Only this exact algorithm string is accepted.
        if (env.algorithm != "RSA-OAEP-SHA1/A256GCM") {
            throw KeysException(KeysError.BAD_ENVELOPE, "unsupported alg '" + env.algorithm + "'", null)
        }
        val wrappedKey = Base64Envelope.decodeBase64(env.encryptedKey, "ek")
        val iv = Base64Envelope.decodeBase64(env.initVector, "iv")
        val cipherText = Base64Envelope.decodeBase64(env.cipherText, "ct")
        // GCM here uses a 12-byte nonce, and the ciphertext must at least hold the 16-byte
        // (128-bit) tag that doFinal checks.
        if (iv.size != 12) {
            throw KeysException(KeysError.BAD_ENVELOPE, "iv must be 12 bytes", null)
        }
        if (cipherText.size < 16) {
            throw KeysException(KeysError.BAD_ENVELOPE, "ct shorter than tag", null)
        }
        // Any unwrap failure, such as a key that does not match, becomes UNWRAP_FAILED with the
        // cause kept.
        val aes = try {
            deviceKey.decrypt(wrappedKey)
        } catch (e: Exception) {
            throw KeysException(KeysError.UNWRAP_FAILED, "rsa-oaep unwrap failed: " + e.javaClass.simpleName, e)
        }
        val plaintext = try {
            // Checked inside the try so the finally still zeroes the key when the length is wrong.
            if (aes.size != 32) {
                throw KeysException(KeysError.UNWRAP_FAILED, "aes key must be 32 bytes", null)
            }
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE,
                SecretKeySpec(aes, "AES"),
                GCMParameterSpec(128, iv))
            // With the device id as AAD, an envelope sealed for another id fails the tag check.
            cipher.updateAAD(deviceId.toByteArray(Charsets.UTF_8))
            cipher.doFinal(cipherText)
        } catch (e: AEADBadTagException) {
            throw KeysException(KeysError.BAD_TAG, "gcm tag mismatch", e)
        } finally {
            // The unwrapped key is wiped on every path, including failures.
            aes.fill(0)
        }
        try {
            val text = String(plaintext, Charsets.UTF_8)
            val payload = try {
                Base64Envelope.json.decode(text, KeysPayload.serializer())
            } catch (th: Throwable) {
                throw KeysException(KeysError.BAD_PAYLOAD, "payload is not JSON", th)
            }
            // A second binding check, against the id written inside the payload.
            if (payload.device != deviceId) {
                throw KeysException(KeysError.DEVICE_MISMATCH, "payload issued for another device", null)
            }
            return payload
        } finally {
            // The decrypted bytes are wiped even when parsing or the device check throws.
            plaintext.fill(0)
        }
    }
}
