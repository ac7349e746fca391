package app.backend

import android.app.Application
import app.config.ConfigFetchFailed
import app.config.ConfigReady
import app.config.ConfigRepository
import app.device.KeyStorage
import app.device.InstallIdentity
import app.device.DeviceKeyStore
import app.failure.ApiResult
import app.failure.ApiSuccess
import app.failure.BlockedError
import app.failure.ClientInfo
import app.failure.DeviceRegistrar
import app.failure.ErrResult
import app.failure.MaintenanceError
import app.failure.NetworkError
import app.failure.RateLimitedError
import app.failure.RawResponse
import app.failure.UnauthorizedError
import app.failure.UpgradeRequiredError
import app.language.SystemLanguageManager
import app.logging.Clock
import app.logging.Dispatchers
import app.zennoza.vpn.data.api.ApiClient
import app.zennoza.vpn.data.api.EventsResponse
import app.zennoza.vpn.data.identity.CredentialStore
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import security.KeysError
import security.KeysException
import storage.AppFiles
import stubs.backend.StubBackend
import telemetry.Fixtures

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackendTest {
    /**
     * Started when the test instance is built; JUnit builds one instance per test, so each test
     * gets its own stub, stopped in tearDown.
     */
    private val stub = StubBackend().start()
    /**
     * Fake time, moved only by the tests. Both clocks read the same value, so one `now +=` moves
     * wall time and elapsed time together.
     */
    private var now = System.currentTimeMillis()
    private val clock = object : Clock {
        override fun currentTimeMillis() = now
        override fun elapsedRealtime() = now
    }
    private val logger = Fixtures.quietLogger
    private val dispatchers = object : Dispatchers {
        override val io = kotlinx.coroutines.Dispatchers.IO
        // Unconfined runs main-dispatched work inline on the calling thread, with no looper to
        // drive.
        override val main = kotlinx.coroutines.Dispatchers.Unconfined
    }
    private lateinit var files: AppFiles
    private lateinit var credentials: CredentialStore
    private lateinit var keys: DeviceKeyStore
    private lateinit var api: ApiClient
    private lateinit var backend: DeviceRegistrar
    private lateinit var config: ConfigRepository

    @Before
    fun setUp() {
        // Set before any client below is built, so the base address they are built with is the
        // stub's.
        System.setProperty("zennoza.api.base", stub.baseUrl)
        val context = RuntimeEnvironment.getApplication()
        val language = SystemLanguageManager(context)
        files = AppFiles(context)
        credentials = CredentialStore(files)
        keys = DeviceKeyStore(context, files, logger)
        api = ApiClient(OkHttpClient(), ClientInfo(35, "robolectric"), Json { ignoreUnknownKeys = true }, language)
        backend = DeviceRegistrar(api, credentials, InstallIdentity(context, files), keys, clock, dispatchers, logger)
        config = ConfigRepository(backend, files, credentials, keys, clock, dispatchers, logger, language)
    }

    @After
    fun tearDown() = stub.stop()

    /**
     * The stub logs each request as "METHOD path"; these count exact matches.
     */
    private fun registers() = stub.requests.count { it == "POST register" }
    private fun fetches() = stub.requests.count { it == "GET config" }
    private fun fetch(force: Boolean = false) = runBlocking { config.fetchConfig(forceRefresh = force) }

    @Test
    fun registersAndKeepsCredentials() = runBlocking {
        val creds = (backend.ensureRegistered() as ApiSuccess).value
        val device = stub.devices.single()
        assertEquals(device.publicId, creds.publicId)
        assertEquals(device.token, creds.token)
        // Under Robolectric the AndroidKeyStore is not usable, so the software key is registered.
        assertEquals(KeyStorage.SOFTWARE.wire, device.request["key_storage"]!!.jsonPrimitive.content)
        assertTrue(File(files.dir, "device_rsa.p8").isFile)
        // A store read back from disk accepts the saved file, and a second call does not register again.
        assertEquals(creds, CredentialStore(files).current())
        backend.ensureRegistered()
        assertEquals(1, registers())
    }

    @Test
    fun fetchesConfigAndOpensKeyEnvelope() {
        val ready = fetch() as ConfigReady
        assertEquals(false, ready.fromCache)
        val payload = config.decryptKeys(ready.cached)
        assertEquals(credentials.current()!!.publicId, payload.device)
        assertTrue(payload.keys.single().uri.contains("@127.0.0.1:10443"))
        // A changed ciphertext fails the GCM tag.
        val env = ready.cached.config.keysEnc
        // Swaps the first character between 'A' and 'B', so the ciphertext differs whichever of
        // the two it started with.
        val ct = env.cipherText.toCharArray().also { it[0] = if (it[0] == 'A') 'B' else 'A' }.concatToString()
        val bad = ready.cached.copy(config = ready.cached.config.copy(keysEnc = env.copy(cipherText = ct)))
        val error = runCatching { config.decryptKeys(bad) }.exceptionOrNull() as KeysException
        assertEquals(KeysError.BAD_TAG, error.error)
    }

    @Test
    fun reusesCacheUntilExpiryWithSkewAndGrace() {
        // TTL 10 h, rotation 2 h, and the server clock one hour ahead of the local one.
        stub.settings.configTtlSec = 10 * 3600
        stub.settings.rotationSec = 2 * 3600
        stub.settings.clockOffsetMs = 3600_000 // the server's clock is an hour ahead
        fetch()
        assertTrue((fetch() as ConfigReady).fromCache)
        // A new repository reads config.json back.
        val reloaded = ConfigRepository(backend, files, credentials, keys, clock, dispatchers, logger, SystemLanguageManager(RuntimeEnvironment.getApplication()))
        assertTrue((runBlocking { reloaded.fetchConfig(forceRefresh = false) } as ConfigReady).fromCache)
        assertEquals(1, fetches())
        // 2.5 h later the local age is within the TTL and the rotation (2 h) would still hold on the
        // local clock, but the server's clock runs an hour ahead: expired.
        now += 9000_000
        assertEquals(false, (fetch() as ConfigReady).fromCache)
        assertEquals(2, fetches())
        // Expired and the server unreachable: the cache serves within the grace period, not after it.
        now += 3 * 3600_000
        // With the stub gone every request fails, so only the cache can answer.
        stub.stop()
        val graced = fetch() as ConfigReady
        assertTrue(graced.fromCache && graced.error is NetworkError)
        // 25 h more after the 3 h above: past the grace period, so the cache no longer serves.
        now += 25 * 3600_000L
        assertTrue(fetch() is ConfigFetchFailed)
    }

    @Test
    fun maintenanceIsNotServedFromCache() {
        fetch()
        stub.settings.mode = "maintenance"
        // Even with a cached config and a forced refresh, maintenance ends as a failure, not a
        // cached answer.
        assertTrue((fetch(force = true) as ConfigFetchFailed).error is MaintenanceError)
    }

    @Test
    fun reRegistersOnceAfter401() = runBlocking {
        val first = (backend.ensureRegistered() as ApiSuccess).value
        // The stored token now gets 401. The forced fetch must re-register once and then succeed,
        // so there are two registrations in total.
        stub.revokeTokens()
        assertTrue((fetch(force = true) as ConfigReady).error == null)
        assertEquals(2, registers())
        assertNotEquals(first.token, credentials.current()!!.token)
        // A block that keeps failing with 401 runs twice, not more.
        var calls = 0
        // The block returns 401 every time: one retry after re-registering, then the error is
        // returned as it is.
        val result: ApiResult<Unit> = backend.withAuthorization { calls++; ErrResult(UnauthorizedError("no")) }
        assertEquals(2, calls)
        assertTrue((result as ErrResult).error is UnauthorizedError)
    }

    @Test
    fun mapsServerRefusals() = runBlocking {
        val token = (backend.ensureRegistered() as ApiSuccess).value.token
        stub.settings.retryAfterSec = 7
        stub.settings.minVersionCode = 9
        // The modes are tried in order, so answers[0..3] line up with this list.
        val answers = listOf("maintenance", "upgrade_required", "blocked", "rate_limited").map {
            stub.settings.mode = it
            (api.fetchConfig(token) as ErrResult).error
        }
        assertEquals(7L, (answers[0] as MaintenanceError).retryAfterSec)
        assertEquals(9, (answers[1] as UpgradeRequiredError).minVersionCode)
        assertEquals(stub.devices.single().publicId, (answers[2] as BlockedError).publicId)
        assertEquals(7L, (answers[3] as RateLimitedError).retryAfterSec)
        // Without an error body the status decides; without Retry-After 60 s is assumed.
        val bare = api.parseResponse(Result.success(RawResponse(429, "", null)), EventsResponse.serializer())
        assertEquals(60L, ((bare as ErrResult).error as RateLimitedError).retryAfterSec)
        assertTrue((api.parseResponse(Result.success(RawResponse(426, "", null)), EventsResponse.serializer()) as ErrResult).error is UpgradeRequiredError)
    }
}
