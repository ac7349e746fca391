package app.ads

import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import app.delegates.AdSink
import app.device.InstallIdentity
import app.device.DeviceKeyStore
import app.failure.ClientInfo
import app.failure.DeviceRegistrar
import app.language.SystemLanguageManager
import app.logging.Dispatchers
import app.logging.SystemClock
import app.zennoza.vpn.data.ads.AdFrequencyStore
import app.zennoza.vpn.data.api.AdNetworks
import app.zennoza.vpn.data.api.AdsConfig
import app.zennoza.vpn.data.api.ApiClient
import app.zennoza.vpn.data.api.OwnAd
import app.zennoza.vpn.data.identity.CredentialStore
import java.io.File
import java.lang.ref.WeakReference
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.SSLContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import storage.AppFiles
import stubs.backend.StubBackend
import telemetry.Fixtures

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdChainTest {
    /**
     * JUnit builds a new instance per test, so each test gets its own stub, stopped in tearDown.
     * The property is set here, ahead of the fields below that build the clients.
     */
    private val stub = StubBackend().start().also { System.setProperty("zennoza.api.base", it.baseUrl) }
    private val context = RuntimeEnvironment.getApplication()
    private val clock = SystemClock()
    private val logger = Fixtures.quietLogger
    private val dispatchers = object : Dispatchers {
        override val io = kotlinx.coroutines.Dispatchers.IO
        override val main = kotlinx.coroutines.Dispatchers.Main
    }
    /**
     * With a SupervisorJob, one failed block does not cancel the scope for later onDevice calls in
     * the same test.
     */
    private val scope = CoroutineScope(SupervisorJob() + kotlinx.coroutines.Dispatchers.IO)
    /**
     * report may be called on IO threads while the test thread reads the list.
     */
    private val events = CopyOnWriteArrayList<List<String?>>()
    private val sink = object : AdSink {
        override fun report(candidateId: String, event: String, detail: String?) {
            events += listOf(candidateId, event, detail)
        }
    }
    private val prefetcher = run {
        val files = AppFiles(context)
        val language = SystemLanguageManager(context)
        val api = ApiClient(OkHttpClient(), ClientInfo(35, "robolectric"), Json { ignoreUnknownKeys = true }, language)
        val keys = DeviceKeyStore(context, files, logger)
        val backend = DeviceRegistrar(api, CredentialStore(files), InstallIdentity(context, files), keys, clock, dispatchers, logger)
        AdNextPrefetcher(backend, clock, logger, language)
    }
    private val images = run {
        // Trusts the stub's certificate, so image loads go over HTTPS to the stub.
        val ssl = SSLContext.getInstance("TLS").apply { init(null, arrayOf(stub.trustManager), null) }
        ImageLoader(OkHttpClient.Builder().sslSocketFactory(ssl.socketFactory, stub.trustManager).build(), dispatchers, logger)
    }
    /**
     * Test preconnectChainFallsThroughNoFillAndShowsTheNextNetworkAd reads this same file.
     */
    private val store = AdFrequencyStore(File(context.filesDir, "ads.json"))
    private val holder = AdHolder()
    private val networks = mapOf("admob" to AdInitializer(clock, logger), "yandex" to YandexProvider(clock, logger))
    private val ads = AdPreloadManager(
        context, prefetcher, store, holder, AdLoader(networks, holder, images, sink, clock, logger),
        networks, clock, dispatchers, scope, logger,
    )
    /**
     * Base config; tests derive tighter caps and shorter timeouts from it with copy.
     */
    private val config = AdsConfig(enabled = true, everyNConnects = 1, minIntervalSec = 0, loadTimeoutMs = 5_000, networks = AdNetworks(admob = true, yandex = true))

    /** The screen: an activity to show full-screen ads over, and an own-ad card the user closes at once. */
    private inner class Host(activity: Activity?) : AdHost {
        val ownAds = mutableListOf<Pair<OwnAd, Bitmap?>>()
        override val activities = object : AdHost.Activities {
            // A null activity leaves no current activity, which the no_activity case relies on.
            override val current = activity?.let { WeakReference(it) }
            override val previous: WeakReference<Activity>? = null
        }

        override suspend fun showOwnAd(own: OwnAd, bitmap: Bitmap?, listener: AdCandidateListener): AdResult {
            ownAds += own to bitmap
            // Reports the impression at once and returns SHOWN without any close event.
            listener.sendEvent("impression", null)
            return AdResult.SHOWN
        }
    }

    private lateinit var host: Host

    @Before
    fun setUp() {
        // setup() drives the activity to resumed before each test.
        host = Host(Robolectric.buildActivity(Activity::class.java).setup().get())
    }

    @After
    fun tearDown() {
        // Cancels coroutines still running before the stub stops.
        scope.cancel()
        stub.stop()
    }

    private fun candidate(provider: String, unitId: String, format: String = "interstitial"): JsonObject =
        buildJsonObject { put("provider", provider); put("format", format); put("unit_id", unitId) }

    /** Runs [block] off the main thread while the main looper runs here, its clock moving with real time, as on a device. */
    private fun <T> onDevice(block: suspend () -> T): T {
        // The block runs on IO threads, so this thread can drive the paused main looper.
        val job = scope.async { block() }
        var last = System.nanoTime()
        while (!job.isCompleted) {
            Thread.sleep(2)
            val now = System.nanoTime()
            // Advances the main looper by the real time elapsed. If 3 ms passed since the last
            // turn, idleFor runs 3 ms of posted work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofNanos(now - last))
            last = now
        }
        // The job has already finished, so runBlocking only returns its value or rethrows its
        // exception.
        return runBlocking { job.await() }
    }

    @Test
    fun preconnectChainFallsThroughNoFillAndShowsTheNextNetworkAd() {
        stub.settings.chain = listOf(candidate("admob", "admob-nofill"), candidate("yandex", "yandex-1"))
        val result = onDevice { ads.runPreconnect(config, host) }
        assertEquals(AdRunResult(shown = true, provider = "yandex"), result)
        // Expected order: the first candidate's no_fill, then the second candidate's impression
        // and close.
        assertEquals(
            listOf(listOf("d0-0", "no_fill", null), listOf("d0-1", "impression", null), listOf("d0-1", "close", null)),
            events,
        )
        // A shown ad starts a new frequency window.
        assertEquals(0, store.loadState().connectsSinceAd)
        assertTrue(store.loadState().lastShownAtMs > 0)
        assertTrue(File(context.filesDir, "ads.json").readText().contains("last_shown_at_ms"))
    }

    @Test
    fun admobRewardedAdReportsTheRewardInsteadOfASkip() {
        stub.settings.chain = listOf(candidate("admob", "admob-r", format = "rewarded"))
        val result = onDevice { ads.runPreconnect(config, host) }
        assertEquals(AdRunResult(shown = true, provider = "admob"), result)
        // The exact list: a rewarded ad yields a reward after the impression and no skip.
        assertEquals(listOf("impression", "reward"), events.map { it[1] })
    }

    @Test
    fun ownAdImageComesFromTheBackendAndTheCardIsShown() {
        val own = buildJsonObject { put("id", 7); put("headline", "Own"); put("image_url", stub.imageUrl()) }
        stub.settings.chain = listOf(buildJsonObject { put("provider", "own"); put("ad", own) })
        val result = onDevice { ads.runPreconnect(config, host) }
        assertEquals(AdRunResult(shown = true, provider = "own"), result)
        val (ad, bitmap) = host.ownAds.single()
        assertEquals(7L, ad.id)
        assertNotNull(bitmap)
        assertTrue(stub.requests.contains("GET /img/ad.png"))
        // Only https images are loaded.
        assertNull(onDevice { images.loadBitmap(stub.imageUrl().replace("https:", "http:"), 2_000) })
    }

    @Test
    fun chainStopsAtItsDeadline() {
        stub.settings.chain = listOf(candidate("admob", "admob-slow"), candidate("yandex", "yandex-slow"))
        // The decision is fetched ahead (as the app's refresh does), so the deadline falls on the chain alone.
        onDevice { prefetcher.prefetch() }
        val started = System.nanoTime()
        // A 500 ms deadline for both slow candidates. The 1.5 s bound allows for the test's own
        // overhead.
        val result = onDevice { ads.runPreconnect(config.copy(loadTimeoutMs = 500), host) }
        val tookMs = (System.nanoTime() - started) / 1_000_000
        assertFalse(result.shown)
        assertTrue("took $tookMs ms", tookMs < 1_500)
        // The first slow candidate is reported as failing with timeout.
        assertEquals(listOf("d0-0", "fail", "timeout"), events.first())
    }

    @Test
    fun frequencyCapWaitsForEveryNthConnectAndTheMinimumInterval() {
        val cap = config.copy(everyNConnects = 2, minIntervalSec = 60)
        // The first connect is not the second since the last ad; the next one is.
        assertFalse(onDevice { ads.isAdDue(cap) })
        onDevice { ads.countConnect() }
        assertTrue(onDevice { ads.isAdDue(cap) })
        stub.settings.chain = listOf(candidate("yandex", "yandex-1"))
        assertTrue(onDevice { ads.runPreconnect(cap, host) }.shown)
        // Right after an ad, two more connects are not enough while the minute has not passed.
        onDevice { ads.countConnect(); ads.countConnect() }
        assertFalse(onDevice { ads.isAdDue(cap) })
        // The same count is enough once the interval is 0, and ads are never due when disabled.
        assertTrue(onDevice { ads.isAdDue(cap.copy(minIntervalSec = 0)) })
        assertFalse(onDevice { ads.isAdDue(cap.copy(enabled = false)) })
    }

    @Test
    fun refreshPreloadsTheNextNetworkAdForTheChain() {
        stub.settings.chain = listOf(candidate("yandex", "yandex-1"))
        onDevice {
            ads.preloadNetworks(config)
            ads.scheduleRefresh(config)
            // Waits for the refresh, so preloaded is set before it is read.
            ads.refreshJob!!.join()
        }
        val ready = holder.preloaded as AdReady
        assertEquals("yandex-1", ready.unitId)
        assertTrue(ads.scheduler.isRunning().not())
        assertEquals(AdRunResult(shown = true, provider = "yandex"), onDevice { ads.runPreconnect(config, host) })
    }

    @Test
    fun failuresAreReportedAndTheServerCanSkipTheAd() {
        stub.settings.adsEnabled = false
        // With ads disabled on the server, nothing is shown, and the skip is reported with reason
        // no_fill.
        assertEquals(AdRunResult(shown = false, skippedByServer = true, reason = "no_fill"), onDevice { ads.runPreconnect(config, host) })

        // The refresh that followed fetched the next (skipped) answer; it is dropped before the server changes its mind.
        onDevice { ads.refreshJob!!.join() }
        prefetcher.invalidate()
        stub.settings.adsEnabled = true
        // An empty admob unit id fails as sdk_unavailable. With Host(null), yandex has no activity
        // to show over.
        stub.settings.chain = listOf(candidate("admob", ""), candidate("yandex", "yandex-1"))
        val result = onDevice { ads.runPreconnect(config, Host(null)) }
        assertFalse(result.shown)
        assertEquals(listOf(listOf("d2-0", "fail", "sdk_unavailable"), listOf("d2-1", "fail", "no_activity")), events)
    }

    @Test
    fun prefetchedAnswerIsTakenOnceAndDroppedOnInvalidate() {
        onDevice { prefetcher.prefetch() }
        assertTrue(prefetcher.isPrefetchReady())
        assertNotNull(prefetcher.takePrefetched())
        // A second take returns null, since the answer is handed out once.
        assertNull(prefetcher.takePrefetched())
        onDevice { prefetcher.prefetch() }
        prefetcher.invalidate()
        // invalidate drops an answer that has not been taken yet.
        assertNull(prefetcher.takePrefetched())
    }
}
