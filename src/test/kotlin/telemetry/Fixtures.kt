package telemetry

import android.app.Application
import app.config.ConfigRepository
import app.device.InstallIdentity
import app.device.DeviceKeyStore
import app.failure.ClientInfo
import app.failure.DeviceRegistrar
import app.language.SystemLanguageManager
import app.logging.Dispatchers
import app.logging.Logger
import app.logging.SystemClock
import app.zennoza.vpn.data.api.ApiClient
import app.zennoza.vpn.data.identity.CredentialStore
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import storage.AppFiles
import stubs.backend.StubBackend

/** Test fixtures: a logger that keeps what it is told, and the backend chain pointed at stubs/backend on loopback. */
class Fixtures(context: Application) {
    val logged = mutableListOf<String>()
    val logger = object : Logger {
        override fun debug(tag: String, message: String) {}
        override fun info(tag: String, message: String) {}
        // Only warnings and errors are kept, so tests can look for failure messages in logged.
        override fun warn(tag: String, message: String, error: Throwable?) { logged += message }
        override fun error(tag: String, message: String, error: Throwable?) { logged += message }
    }
    val dispatchers = object : Dispatchers {
        override val io = kotlinx.coroutines.Dispatchers.IO
        // Unconfined runs main-dispatched work on the calling thread at once, so nothing waits on
        // a looper being idled.
        override val main = kotlinx.coroutines.Dispatchers.Unconfined
    }
    /**
     * The property is set as soon as the stub is up, ahead of building the backend chain below.
     */
    val stub = StubBackend().start().also { System.setProperty("zennoza.api.base", it.baseUrl) }
    val files = AppFiles(context)
    private val language = SystemLanguageManager(context)
    private val credentials = CredentialStore(files)
    private val keys = DeviceKeyStore(context, files, logger)
    val backend = DeviceRegistrar(
        ApiClient(OkHttpClient(), ClientInfo(35, "robolectric"), Json { ignoreUnknownKeys = true }, language),
        credentials, InstallIdentity(context, files), keys, SystemClock(), dispatchers, logger,
    )
    val config = ConfigRepository(backend, files, credentials, keys, SystemClock(), dispatchers, logger, language)

    companion object {
        // For tests that need a Logger but check none of its messages.
        val quietLogger = object : Logger {
            override fun debug(tag: String, message: String) {}
            override fun info(tag: String, message: String) {}
            override fun warn(tag: String, message: String, error: Throwable?) {}
            override fun error(tag: String, message: String, error: Throwable?) {}
        }
    }
}

/**
 * Polls every 20 ms and gives up after 15 s with a timeout exception, so what must be safe to call
 * repeatedly.
 */
suspend fun eventually(what: suspend () -> Boolean) = withTimeout(15_000) { while (!what()) delay(20) }
