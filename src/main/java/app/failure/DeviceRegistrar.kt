package app.failure

import app.zennoza.vpn.data.api.ApiClient
import app.zennoza.vpn.data.api.RegisterRequest
import app.zennoza.vpn.data.identity.CredentialStore
import app.zennoza.vpn.data.identity.DeviceCredentials
import app.logging.Clock
import app.logging.Dispatchers
import app.logging.Logger
import app.subscription.SubscriptionApi
import app.subscription.SubscriptionRepository
import app.subscription.SubscriptionSync
import java.util.Base64
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Registers this device and keeps its stored credentials tied to the current public key. Every
 * registration path runs under one mutex.
 */
class DeviceRegistrar(
    private val api: ApiClient,
    private val credentials: CredentialStore,
    private val identity: SubscriptionApi,
    private val deviceKeys: SubscriptionSync,
    private val clock: Clock,
    private val dispatchers: Dispatchers,
    private val logger: Logger,
) {
    private val mutex = Mutex()

    // On an authorization error the device is registered again and the block is retried once.
    suspend fun <T> withAuthorization(block: suspend (token: String) -> ApiResult<T>): ApiResult<T> {
        val current = when (val c = ensureRegistered()) {
            is ApiResult.Err -> return c
            is ApiResult.Ok -> c.value
        }
        // Only an UnauthorizedError leads to re-registration; success and every other error are
        // returned unchanged.
        when (val first = block(current.deviceId)) {
            is ApiResult.Err ->
                if (first.error !is UnauthorizedError) return first
            is ApiResult.Ok -> return first
        }

        logger.info("FWNet", "401: re-registering device")
        // The result of the second call is returned whatever it is, so the block runs at most
        // twice.
        return when (val registered = reregisterDevice(current.deviceId)) {
            is ApiResult.Err -> registered
            is ApiResult.Ok -> block(registered.value.deviceId)
        }
    }

    private suspend fun runOnIo(): String = withContext(dispatchers.io) {
        SubscriptionRepository.fingerprint(deviceKeys.ensureKeypair().publicKeyX25519)
    }

    private suspend fun ensureRegistered(): ApiResult<DeviceCredentials> {
        // Fast path without the lock. Cached credentials count only while their fingerprint still
        // matches the current public key.
        credentials.load()?.let { cached ->
            if (cached.fingerprint == runOnIo()) return ApiResult.Ok(cached)
        }
        // Checked again under the lock, another caller may have registered meanwhile.
        return mutex.withLock {
            credentials.load()?.let { cached ->
                if (cached.fingerprint == runOnIo()) {
                    return@withLock ApiResult.Ok(cached)
                }
            }
            return@withLock register()
        }
    }

    private suspend fun reregisterDevice(rejectedToken: String): ApiResult<DeviceCredentials> {
        return mutex.withLock {
            val current = credentials.load()
            // Nothing is stored, or the stored id is the one just rejected, so a fresh
            // registration is needed.
            if (current == null || current.deviceId == rejectedToken) {
                register()
            } else if (current.fingerprint == runOnIo()) {
                ApiResult.Ok(current)
            } else {
                register()
            }
        }
    }

    /**
     * Registers under the lock even when matching credentials are already stored.
     */
    suspend fun registerLocked(): ApiResult<DeviceCredentials> = mutex.withLock {
        withContext(dispatchers.io) { deviceKeys.ensureKeypair() }
        register()
    }

    private suspend fun register(): ApiResult<DeviceCredentials> {
        // The key pair and device info are both gathered on the IO dispatcher before the request
        // is built.
        val (keys, info) = withContext(dispatchers.io) { deviceKeys.ensureKeypair() to identity.collect() }
        val pubB64 = Base64.getEncoder().encodeToString(keys.publicKeyX25519)
        val request = RegisterRequest(
            deviceBrand = info.brand,
            deviceModel = info.model,
            osVersion = info.osVersion,
            appVersion = info.appVersion,
            appVersionCode = info.versionCode,
            locale = info.locale,
            isRooted = info.isRooted,
            isEmulator = info.isEmulator,
            hasGmsCore = info.hasGmsCore,
            installerId = info.installerId,
            packageName = info.packageName,
            publicKeyX25519B64 = pubB64,
            publicKeyId = keys.publicKeyId.wire,
        )
        val response = when (val resp = api.register(request)) {
            is ApiResult.Err -> {
                logger.info("FWNet", "register failed: ${resp.error::class.java.simpleName}")
                return resp
            }
            is ApiResult.Ok -> resp.value.device
        }
        // A blank token, or an id that is not 64 lowercase hex characters, is reported as an
        // error, and nothing is saved.
        if (response.token.isBlank() || !HEX_ID.matches(response.deviceId)) {
            return ApiResult.Err(ServerError(200, "bad_register", "Некорректный ответ регистрации"))
        }
        val fingerprint = SubscriptionRepository.fingerprint(keys.publicKeyX25519)
        val creds = DeviceCredentials(
            registeredAt = clock.now(),
            deviceToken = response.token,
            deviceId = response.deviceId,
            fingerprint = fingerprint,
        )
        // Credentials are saved only after validation, so a later load() never returns a rejected
        // response.
        withContext(dispatchers.io) { credentials.save(creds) }
        logger.debug("FWNet", "registered as ${response.token} (key ${keys.publicKeyId.wire})")
        return ApiResult.Ok(creds)
    }

    private companion object {
        /**
         * Anchored at both ends: exactly 64 characters, lowercase hex only.
         */
        private val HEX_ID = Regex("^[0-9a-f]{64}$")
    }
}
