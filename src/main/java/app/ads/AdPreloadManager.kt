package app.ads

import android.content.Context
import app.zennoza.vpn.data.ads.AdFrequencyStore
import app.zennoza.vpn.data.api.AdNextResponse
import app.zennoza.vpn.data.api.AdsConfig
import app.logging.Clock
import app.logging.Dispatchers
import app.logging.Logger
import app.zennoza.vpn.data.ads.AdFrequencyState
import app.zennoza.vpn.data.json.encode
import fileio.TextFiles
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class AdPreloadManager @Inject constructor(
    private val context: Context,
    val prefetcher: AdNextPrefetcher,
    val frequency: AdFrequencyStore,
    private val cache: AdHolder,
    private val loader: AdLoader,
    private val networks: @JvmSuppressWildcards Map<String, SdkPlugin>,
    val clock: Clock,
    private val dispatchers: Dispatchers,
    private val scope: CoroutineScope,
    private val logger: Logger
) {

    /**
     * Names of networks already started; entries are never removed, so each network is initialised
     * at most once.
     */
    private val startedNetworks = LinkedHashSet<String>()
    var refreshJob: Job? = null

    /**
     * Initialises the networks enabled in [config] that have not been
     * started yet, on the main dispatcher.
     */
    suspend fun preloadNetworks(
        config: AdsConfig
    ) {

        val desired = buildList {
            if (config.enabled && config.networks.admob) add("admob")
            if (config.enabled && config.networks.yandex) add("yandex")
        }

        // Decide what to load now while holding the startedNetworks lock
        val toLoad: List<String>
        // Filtering and claiming happen in one block so concurrent callers never initialise the
        // same network twice.
        synchronized(startedNetworks) {
            toLoad = desired.filterNot { it in startedNetworks }
            startedNetworks.addAll(toLoad)
        }
        if (toLoad.isEmpty()) return

        withContext(dispatchers.main) {
            // A plugin that throws is logged and the others are still initialised.
            toLoad.forEach { name ->
                runCatching {
                    networks[name]?.init(context)
                }.onFailure { logger.warn("FWCore", "$name init failed", it) }
            }
        }
    }

    /** Schedules a background refresh of the next ad decision. */
    fun scheduleRefresh(
        ads: AdsConfig
    ) {
        if (!ads.enabled) {
            prefetcher.invalidate()
            return
        }
        // At most one refresh runs at a time; a call during a refresh is dropped.
        if (refreshJob?.isActive ==  true) return
        refreshJob = scope.launch {
            prefetcher.prefetch()?.let { preloadCandidate(it) }
        }
    }

    /**
     * Eagerly pre-loads the first AdMob or Yandex candidate from the next
     * ad decision and stores the outcome in [cache].
     *
     * A matching entry is left untouched while it is fresh: 45 minutes for a
     * loaded ad, 3 minutes for a failed load. Otherwise the provider gets
     * 30 seconds to load; a loaded ad is stored as [AdReady], any other
     * outcome as [AdMissed].
     */
    suspend fun preloadCandidate(
        resp: AdNextResponse
        ) {
        if (!resp.show) return
        val candidate =
            resp.chain.firstOrNull { it.provider == "admob" || it.provider == "yandex" }
                ?: return
        val format = candidate.format ?: ""
        val unitId = candidate.unitId ?: ""
        val provider = networks[candidate.provider] ?: return
        // A candidate with no unit id is not preloaded.
        if (unitId.isBlank()) return

        val isFresh = synchronized(cache) {
            val preloaded = cache.preloaded
            preloaded != null && preloaded.getName() == candidate.provider && preloaded.format == format &&
                preloaded.unitId == unitId &&
                System.currentTimeMillis() - preloaded.atMs < (if (preloaded is AdReady) 2_700_000L else 180_000L)
        }
        if (isFresh)
            return
        
        // A null from the 30 second timeout becomes a timeout failure, stored as a miss.
        val load = withTimeoutOrNull(30_000L) {
            withContext(dispatchers.main) {
                provider.load(context, format, unitId)
            }
        }  ?: AdLoadFailed("timeout")

        logger.debug(
            "FWCore",
            "preload ${candidate.provider}/$format: ${load::class.java.simpleName}"
        )
        val entry = if (load is AdLoaded) AdReady(load.ad, clock.currentTimeMillis()) else
            AdMissed(candidate.provider, format, unitId, load, clock.currentTimeMillis())
        // Save whatever we got to cache
        synchronized(cache) {
            // The new entry always replaces the previous one, ready or not.
            cache.preloaded = entry
        }

    }


    /**
     * Waits up to the configured time for the next ad decision, runs the
     * returned chain, reports whether an ad was shown to the frequency store
     * and schedules a refresh of the next decision.
     *
     * @return an [AdRunResult] describing the outcome.
     */
    suspend fun runPreconnect(
        ads: AdsConfig,
        viewModel: AdHost
    ): AdRunResult {
        preloadNetworks(ads)
        val loadStartTime=clock.elapsedRealtime()
        // A negative configured budget is treated as zero.
        val budgetMs = ads.loadTimeoutMs.coerceAtLeast(0L)
        val resp = prefetcher.takePrefetched() ?: run {
            // At least 1 ms so a zero budget still makes a timed attempt instead of an invalid
            // timeout.
            withTimeoutOrNull(budgetMs.coerceAtLeast(1L)) {
                prefetcher.prefetch()
            }
        }
        // The fetch time is deducted; for a 5000 ms budget and a 1200 ms fetch, 3800 ms remain for
        // the chain, possibly negative.
        val remainingMs = budgetMs - (clock.elapsedRealtime() - loadStartTime)
        val result = if (resp == null) {
            logger.debug("FWCore", "no preconnect ad: no decision")
            AdRunResult(shown = false)
        } else {
            val reason = resp.reason
            if (!resp.show || resp.chain.isEmpty()) {
                logger.debug("FWCore", "no preconnect ad: server says ${reason ?: "empty chain"}")
                AdRunResult(shown = false, skippedByServer = true, reason = reason)
            } else {
                loader.loadAd(resp.chain, remainingMs, context, viewModel)
            }
        }

        val shown = result.shown
        // The frequency store is told the outcome even when no decision or an empty chain came
        // back.
        withContext(dispatchers.io) { frequency.onDisplayComplete(shown) }
        scheduleRefresh(ads)
        return result
    }

    /**
     * Whether the frequency cap lets a pre-connect ad run now: ads are enabled, this is at least
     * the everyNConnects-th connect since the last ad, and minIntervalSec has passed since it.
     */
    suspend fun isAdDue(cfg: AdsConfig): Boolean = withContext(dispatchers.io) {
                val state = frequency.loadState()
                val nowMs = System.currentTimeMillis()
                // Показ разрешён, если реклама включена, набран интервал показов и истекла пауза.
                var pass = false
                if (cfg.enabled) {
                    var everyN = cfg.everyNConnects
                    // An interval below 1 is clamped to 1, so zero or negative config values still
                    // allow a show.
                    if (everyN < 1) everyN = 1
                    val lastShownAtMs = state.lastShownAtMs
                    // With interval 3, a count of 1 gives 2 < 3 and blocks. A count of 2 gives 3 <
                    // 3, which is false, so the next show is allowed.
                    val tooFewConnects = state.connectsSinceAd + 1 < everyN
                    var inCooldown = false
                    // A lastShownAt of 0, or one in the future because the clock moved back, skips
                    // the cooldown check entirely.
                    if (lastShownAtMs > 0L && nowMs >= lastShownAtMs) {
                        var minIntervalSec = cfg.minIntervalSec
                        if (minIntervalSec < 0) minIntervalSec = 0
                        // With a cooldown of 30 and 10 000 ms elapsed, 10 000 < 30 000, so the
                        // show is still blocked.
                        inCooldown = (nowMs - lastShownAtMs) < minIntervalSec * 1_000L
                    }
                    pass = !tooFewConnects && !inCooldown
                }
                pass
    }

    /** Counts a connect that ran no pre-connect ad (the cap said no), so the count since the last ad grows. */
    suspend fun countConnect() = withContext(dispatchers.io) { frequency.onDisplayComplete(false) }

    /**
     * Records one connect in the persisted frequency state (compiled form: AdFrequencyUpdater): a
     * shown ad resets the count and starts a new window at the current time, otherwise the count
     * of connects since the last ad goes up.
     */
    private fun AdFrequencyStore.onDisplayComplete(reset: Boolean) {
        val store = this
        val state = store.loadState()
        val now = clock.currentTimeMillis()
        val updated = if (reset) {
            // A reset zeroes the count and starts a new window at the current time.
            AdFrequencyState(0, now)
        } else {
            // The count saturates at 1000000, so repeated events never overflow int; for example
            // 1000000 stays 1000000.
            AdFrequencyState(minOf(state.connectsSinceAd + 1, 1000000), state.lastShownAtMs)
        }
        // The cache update and file write happen under the store's lock so readers never see one
        // without the other. A failed write is swallowed, leaving the in-memory cache ahead of the
        // file.
        synchronized(store) {
            store.cache = updated
            runCatching { TextFiles.writeText(store.file, store.json.encode(updated, AdFrequencyState.serializer())) }
        }
    }

    /** The background refresh started by [scheduleRefresh], as the startup code stops and checks it. */
    val scheduler = RefreshScheduler()

    inner class RefreshScheduler {
        fun cancel() {
            refreshJob?.cancel()
        }

        fun isRunning(): Boolean = refreshJob?.isActive == true
    }

    private companion object
}
