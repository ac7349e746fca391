package app.update2

import android.app.Application
import android.content.Intent
import android.content.pm.PackageInfo
import app.install.InstallEnvironment
import app.testing.AppUnderTest
import app.log.LogLevel
import app.log.LogWriter
import app.logging.DefaultAppDispatchers
import app.logging.SinkLogger
import app.logging.SystemClock
import app.update.UpdatePrefs
import app.update.UpdateRepository
import app.update.UpdateConfig
import app.update.model.ErrorKind
import app.update.model.UpdateProgress
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.MessageDigest
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The self-update against a manifest and an APK served on loopback, as stubs/backend will serve them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SelfUpdateTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Seeded, so the 300 KiB (307,200 bytes) are the same every run. The manifest's size and
     * sha256 default to these bytes.
     */
    private val apk = Random(7).nextBytes(300 * 1024)
    /**
     * Left empty, the manifest endpoint answers 500. failedCheckIsReported relies on serve() not
     * being called.
     */
    private var manifest = ""
    /**
     * Port 0 takes a free port; base reads it back after the bind.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val base get() = "http://127.0.0.1:${server.address.port}"
    /**
     * SupervisorJob keeps one failing job from cancelling the others. tearDown cancels the whole
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val logger = SinkLogger(object : LogWriter {
        override fun log(level: LogLevel, tag: String?, message: String, throwable: Throwable?) {}
    })
    private lateinit var repo: UpdateRepository
    private lateinit var holder: UpdateController

    @Before
    fun setUp() {
        // Each test's app has other cache directories, while FileProvider caches the roots for the
        // whole process.
        AppUnderTest.forgetFileProviderRoots()
        server.createContext("/app/updates.json") { ex ->
            val body = manifest.toByteArray()
            // For HttpServer, a length of -1 means no body and 0 would mean chunked. The 500 is
            // therefore sent empty.
            ex.sendResponseHeaders(if (body.isEmpty()) 500 else 200, if (body.isEmpty()) -1L else body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.createContext("/app/zennoza.apk") { ex -> ex.sendResponseHeaders(200, apk.size.toLong()); ex.responseBody.use { it.write(apk) } }
        server.start()
        // Points the update check at this test's server, whose port changes per test.
        System.setProperty("zennoza.updates.url", "$base/app/updates.json")
        val dispatchers = DefaultAppDispatchers()
        val http = OkHttpClient()
        repo = UpdateRepository(app, http, UpdateConfig(http, dispatchers, logger), dispatchers, logger)
        holder = UpdateController(InstallEnvironment(app), repo, UpdatePrefs(app), SystemClock(), logger, scope)
    }

    @After
    fun tearDown() {
        scope.cancel()
        server.stop(0)
    }

    /**
     * The defaults describe a valid release of this app's package: the size and sha256 of the
     * served bytes. serve(100) names it "1.100".
     */
    private fun serve(code: Int, minSupported: Int = 0, size: Int = apk.size, sha: String = sha256(apk), pkg: String = "app.zennoza.vpn") {
        manifest = """{"latest":{"version_code":$code,"version_name":"1.$code","package":"$pkg","min_supported_code":$minSupported,
            "artifacts":[{"abi":"universal","url":"$base/app/zennoza.apk","size":$size,"sha256":"$sha"}]}}"""
    }

    /**
     * Lower-case hex, 64 characters for 32 bytes. A negative byte formats unsigned: -1 becomes
     * "ff".
     */
    private fun sha256(bytes: ByteArray) = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

    /**
     * force = true runs a new check even right after the last one; join waits for it to finish.
     */
    private fun check(): UpdateState = runBlocking { holder.ensureCheckJob(force = true).join(); holder.state.value }

    private fun download(): UpdateProgress = runBlocking {
        // The outcome of an earlier download may still stand in the state: wait for this one's.
        val before = holder.state.value.progress
        holder.startDownload()
        withTimeout(10_000) {
            // Throws if neither Ready nor Failure arrives within 10 s.
            holder.state.first { it.progress !== before && (it.progress is UpdateProgress.Ready || it.progress is UpdateProgress.Failure) }
        }.progress
    }

    /**
     * Empty when the directory does not exist, since listFiles() then returns null.
     */
    private fun updateFiles() = File(app.cacheDir, "updates").listFiles().orEmpty().toList()

    @Test
    fun newerReleaseIsOffered() {
        serve(100)
        val state = check()
        assertEquals(100, state.update?.versionCode)
        assertTrue(state.promptVisible)
        assertFalse(state.update!!.mandatory)
    }

    @Test
    fun sameVersionOrOtherPackageIsNotOffered() {
        serve(0)
        assertNull(check().update)
        serve(100, pkg = "com.other.app")
        assertNull(check().update)
    }

    @Test
    fun failedCheckIsReported() {
        // No serve() call, so the manifest is empty and the check gets a 500.
        val state = check()
        assertTrue(state.checkFailed)
        assertFalse(state.checking)
    }

    @Test
    fun downloadIsVerifiedAndInstalledThroughFileProvider() {
        serve(100)
        check()
        val file = (download() as UpdateProgress.Ready).file
        // The file's place is derived from the offered update, so a second check must yield the
        // same path.
        assertEquals(repo.apkFileFor(check().update!!), file)
        assertArrayEquals(apk, file.readBytes())
        // Only the verified APK is left in the updates directory.
        assertEquals(listOf(file), updateFiles())

        // The archive reports the app's own package, as a genuine update would.
        shadowOf(app.packageManager).setPackageArchiveInfo(file.absolutePath, PackageInfo().apply { packageName = app.packageName })
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        holder.installApk(file)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("content", intent.data!!.scheme)
        assertEquals("app.zennoza.vpn.updates", intent.data!!.authority)
        assertEquals("application/vnd.android.package-archive", intent.type)
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun installWithoutPermissionOpensUnknownSourcesSetting() {
        // Written outside the updates directory: installApk does not need a prior download.
        val file = File(app.cacheDir, "update.apk").apply { writeBytes(apk) }
        shadowOf(app.packageManager).setPackageArchiveInfo(file.absolutePath, PackageInfo().apply { packageName = app.packageName })
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
        holder.installApk(file)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", intent.action)
        assertEquals("package:app.zennoza.vpn", intent.dataString)
        assertEquals(UpdateProgress.Failure(ErrorKind.NOT_ALLOWED), holder.state.value.progress)
    }

    @Test
    fun wrongSizeOrHashFailsAndLeavesNoFile() {
        // The size is one byte off in one case and the hash is 64 zeros in the other. Both must
        // fail as CORRUPTED.
        for (bad in listOf({ serve(100, size = apk.size + 1) }, { serve(100, sha = "0".repeat(64)) })) {
            bad()
            // Checked again each round, so the changed manifest is read before the download.
            check()
            assertEquals(UpdateProgress.Failure(ErrorKind.CORRUPTED), download())
            assertEquals(emptyList<File>(), updateFiles())
        }
    }

    @Test
    fun postponedVersionStaysHiddenUntilANewerOne() {
        serve(100)
        check()
        holder.postponeUpdate()
        assertTrue(holder.state.value.postponed)
        // Checking the same version again keeps it postponed.
        val again = check()
        assertTrue(again.postponed)
        assertFalse(again.promptVisible)
        // A higher version code lifts the postponement.
        serve(101)
        val newer = check()
        assertFalse(newer.postponed)
        assertTrue(newer.promptVisible)
    }

    @Test
    fun mandatoryUpdateIsFlaggedAndCannotBePostponed() {
        // min_supported_code 1000 makes this release mandatory. Postponing a mandatory release is
        // ignored.
        serve(2000, minSupported = 1000)
        assertTrue(check().update!!.mandatory)
        holder.postponeUpdate()
        assertFalse(holder.state.value.postponed)
    }
}
