/*
 * Registers this device with the backend and caches the returned credentials, registering again
 * when the cached key fingerprint no longer matches the current public key. withAuthorization gets
 * credentials through ensureRegistered and runs the caller's block with the token. On an
 * UnauthorizedError it calls reregisterDevice with the rejected token before retrying. One mutex
 * serialises every registration started by ensureRegistered, reregisterDevice and registerLocked.
 * register itself takes no lock, and the collector supplies the key and device data it sends.
 */
package app.failure

import app.zennoza.vpn.data.api.ApiClient
import app.zennoza.vpn.data.api.RegisterRequest
import app.zennoza.vpn.data.identity.CredentialStore
import app.zennoza.vpn.data.identity.DeviceCredentials
import app.logging.Clock
import app.logging.Dispatchers
import app.logging.Logger
import app.device.Hashing
import app.device.InstallIdentity
import app.device.DeviceKeyStore
import java.util.Base64
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class DeviceRegistrar(
    val api: ApiClient,
    val credentials: CredentialStore,
    private val identity: InstallIdentity,
    private val deviceKeys: DeviceKeyStore,
    private val clock: Clock,
    private val dispatchers: Dispatchers,
    private val logger: Logger,
) {
    /**
     * Kotlin's Mutex is not reentrant, so code already inside withLock must call register directly
     * and never one of the locking methods.
     */
    private val mutex = Mutex()
    /**
     * Receives this registrar itself, and supplies both the fingerprint used for cache checks and
     * the keys plus device info that register sends.
     */
    private val collector = DeviceInfoCollector(this)

    /**
     * Internal accessors expose the private key store and identity to other code in the module.
     */
    internal fun getDeviceKeys(): DeviceKeyStore = deviceKeys

    internal fun getIdentity(): InstallIdentity = identity

    // On an authorization error the device is registered again and the block is retried once.
    suspend fun <T> withAuthorization(block: suspend (token: String) -> ApiResult<T>): ApiResult<T> {
        // A failed registration is returned unchanged, and the block never runs.
        val current = when (val c = ensureRegistered()) {
            is ErrResult -> return c
            is ApiSuccess -> c.value
        }
        // Only an UnauthorizedError on the first attempt falls through; any other error or success
        // is returned at once.
        when (val first = block(current.token)) {
            is ErrResult ->
                if (first.error !is UnauthorizedError) return first
            is ApiSuccess -> return first
        }

        logger.info("FWNet", "401: re-registering device")
        // Passes the token that just failed so reregisterDevice can tell whether another caller
        // already replaced it. The retry's result is returned whatever it is, so the block runs at
        // most twice.
        return when (val registered = reregisterDevice(current.token)) {
            is ErrResult -> registered
            is ApiSuccess -> block(registered.value.token)
        }
    }

    /**
     * Runs on dispatchers.io. It is compared with pubkeyHash, which register stores as the SHA-256
     * hex of the public key bytes.
     */
    private suspend fun currentPubkeyHash(): String = withContext(dispatchers.io) {
        collector.publicKeyHash()
    }

    suspend fun ensureRegistered(): ApiResult<DeviceCredentials> {
        // Lock-free fast path: a null cache or a fingerprint mismatch falls through to the locked
        // check.
        credentials.current()?.let { cached ->
            if (cached.pubkeyHash == currentPubkeyHash()) return ApiSuccess(cached)
        }
        // Checked again under the lock, another caller may have registered meanwhile.
        return mutex.withLock {
            credentials.current()?.let { cached ->
                if (cached.pubkeyHash == currentPubkeyHash()) {
                    return@withLock ApiSuccess(cached)
                }
            }
            return@withLock register()
        }
    }

    /**
     * Example: two requests both get 401 with token A. The first re-registers and saves token B.
     * The second then sees B, which differs from A, and reuses B if the fingerprint still matches,
     * without another registration.
     */
    suspend fun reregisterDevice(rejectedToken: String): ApiResult<DeviceCredentials> {
        return mutex.withLock {
            val current = credentials.current()
            if (current == null || current.token == rejectedToken) {
                register()
            } else if (current.pubkeyHash == currentPubkeyHash()) {
                ApiSuccess(current)
            } else {
                register()
            }
        }
    }

    suspend fun registerLocked(): ApiResult<DeviceCredentials> = mutex.withLock {
        // The key returned by getDeviceKey is discarded; the call runs on IO while the lock is
        // held, before register.
        withContext(dispatchers.io) { deviceKeys.getDeviceKey() }
        register()
    }

    /**
     * Collects keys and info, sends the request, validates the reply, then saves and returns the
     * credentials.
     */
    suspend fun register(): ApiResult<DeviceCredentials> {
        val (keys, info) = withContext(dispatchers.io) { collector.deviceInfo() }
        // The public key is sent as standard padded Base64 of its encoded bytes.
        val pubB64 = Base64.getEncoder().encodeToString(keys.publicKeyEncoded)
        val request = RegisterRequest(
            installId = info.installId,
            androidIdHash = info.androidIdHash,
            pubkey = pubB64,
            model = info.model,
            manufacturer = info.manufacturer,
            sdkInt = info.sdkInt,
            appVersion = info.appVersion,
            appVersionCode = info.appVersionCode,
            appSig = info.appSig,
            rooted = info.rooted,
            emulator = info.emulator,
            debuggable = info.debuggable,
            lang = info.lang,
            tz = info.tz,
            keyStorage = keys.storage.wire,
        )
        val response = when (val resp = api.register(request)) {
            is ErrResult -> {
                // Only the error's class name is logged, and nothing is saved on failure.
                logger.info("FWNet", "register failed: ${resp.error::class.java.simpleName}")
                return resp
            }
            is ApiSuccess -> resp.value.device
        }
        // A blank token, or a publicId that is not exactly 64 lowercase hex digits, becomes
        // ServerError code 200, because the HTTP call succeeded but the body is unusable.
        if (response.token.isBlank() || !HEX_ID.matches(response.publicId)) {
            return ErrResult(ServerError(200, "bad_register", "Некорректный ответ регистрации"))
        }
        // Hashing the same bytes that were sent makes later fingerprint checks detect a changed
        // key.
        val fingerprint = Hashing.sha256Hex(keys.publicKeyEncoded)
        val creds = DeviceCredentials(
            registeredAt = clock.currentTimeMillis(),
            token = response.token,
            publicId = response.publicId,
            pubkeyHash = fingerprint,
        )
        // Credentials are saved only after validation passes.
        withContext(dispatchers.io) { credentials.save(creds) }
        logger.debug("FWNet", "registered as ${response.publicId} (key ${keys.storage.wire})")
        return ApiSuccess(creds)
    }

    private companion object {
        private val HEX_ID = Regex("^[0-9a-f]{64}$")
    }
}
