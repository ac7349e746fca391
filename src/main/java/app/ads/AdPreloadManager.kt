package app.ads

import android.content.Context
import app.zennoza.vpn.data.ads.AdFrequencyStore
import app.zennoza.vpn.data.api.AdNextResponse
import app.zennoza.vpn.data.api.AdsConfig
import app.logging.Clock
import app.logging.Dispatchers
import app.logging.Logger
import ads.MainViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class AdPreloadManager @Inject constructor(
    private val context: Context,
    private val repository: AdRepository,
    private val frequency: AdFrequencyStore,
    private val preloader: AdHolder,
    private val runner: AdLoader,
    private val networks: @JvmSuppressWildcards Map<String, SdkPlugin>,
    private val clock: Clock,
    private val dispatchers: Dispatchers,
    private val scope: CoroutineScope,
    private val logger: Logger
) {

    /**
     * Names of networks already started; entries are never removed, so each network is initialised
     * at most once.
     */
    private val inFlight = LinkedHashSet<String>()
    private var refreshJob: Job? = null

    /**
     * Initialises the networks enabled in [config] that have not been
     * started yet, on the main dispatcher.
     */
    suspend fun preloadNetworks(
        config: AdsConfig
    ) {

        val desired = buildList {
            if (config.a && config.h.a) add("admob")
            if (config.a && config.h.b) add("yandex")
        }

        // Decide what to load now while holding the inFlight lock
        val toLoad: List<String>
        // Filtering and claiming happen in one block so concurrent callers never initialise the
        // same network twice.
        synchronized(inFlight) {
            toLoad = desired.filterNot { it in inFlight }
            inFlight.addAll(toLoad)
        }
        if (toLoad.isEmpty()) return

        withContext(dispatchers.main) {
            toLoad.forEach { name ->
                networks[name]?.init(context)
            }
        }
    }

    /** Schedules a background refresh of the next ad decision. */
    fun scheduleRefresh(
        ads: AdsConfig
    ) {
        if (!ads.a) {
            repository.invalidate()
            return
        }
        // At most one refresh runs at a time; a call during a refresh is dropped.
        if (refreshJob?.isActive ==  true) return
        refreshJob = scope.launch {
            repository.fetchNext(repository.session.current())?.let { preloadCandidate(it) }
        }
    }

    /**
     * Eagerly pre-loads the first AdMob or Yandex candidate from the next
     * ad decision and stores the outcome in [preloader].
     *
     * A matching entry is left untouched while it is fresh: 45 minutes for a
     * loaded ad, 3 minutes for a failed load. Otherwise the provider gets
     * 30 seconds to load; a loaded ad is stored as [AdReady], any other
     * outcome as [AdMissed].
     */
    private suspend fun preloadCandidate(
        resp: AdNextResponse
        ) {
        if (!resp.b) return
        val candidate =
            resp.d.firstOrNull { it.a == "admob" || it.a == "yandex" }
                ?: return
        val format = candidate.c ?: ""
        val taskId = candidate.d ?: ""
        val provider = networks[candidate.a] ?: return
        // A candidate with no task id is not preloaded.
        if (taskId.isBlank()) return

        val isFresh = synchronized(preloader) {
            val preloaded = preloader.adProvider
            preloaded != null && preloaded.getName() == candidate.a && preloaded.format == format &&
                preloaded.taskId == taskId &&
                System.currentTimeMillis() - preloaded.getTimeoutMillis() < (if (preloaded is AdReady) 2_700_000L else 180_000L)
        }
        if (isFresh)
            return
        
        // A null from the 30 second timeout becomes a timeout failure, stored as a miss.
        val load = withTimeoutOrNull(30_000L) {
            withContext(dispatchers.main) {
                provider.load(context, format, taskId)
            }
        }  ?: AdLoadFailed("timeout")

        logger.debug(
            "FWCore",
            "preload ${candidate.a}/$format: ${load::class.java.simpleName}"
        )
        val entry = if (load is AdLoaded) AdReady(load.ad, clock.nowEpochMillis()) else
            AdMissed(candidate.a, format, taskId, load, clock.nowEpochMillis())
        // Save whatever we got to preloader
        synchronized(preloader) {
            val previous = preloader.adProvider as? AdReady
            // The new entry always replaces the previous one, ready or not.
            preloader.adProvider = entry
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
        viewModel: MainViewModel
    ): AdRunResult {
        preloadNetworks(ads)
        val loadStartTime=clock.nowElapsedRealtime()
        // A negative configured budget is treated as zero.
        val budgetMs = ads.e.coerceAtLeast(0L)
        val resp = repository.cachedResponse() ?: run {
            val sessionId = repository.session.current()
            // At least 1 ms so a zero budget still makes a timed attempt instead of an invalid
            // timeout.
            withTimeoutOrNull(budgetMs.coerceAtLeast(1L)) {
                repository.fetchNext(sessionId)
            }
        }
        // The fetch time is deducted; for a 5000 ms budget and a 1200 ms fetch, 3800 ms remain for
        // the chain, possibly negative.
        val remainingMs = budgetMs - (clock.nowElapsedRealtime() - loadStartTime)
        val result = if (resp == null) {
            logger.debug("FWCore", "no preconnect ad: no decision")
            AdRunResult(14, null, null, false)
        } else {
            val reason = resp.c
            if (!resp.b || resp.d.isEmpty()) {
                logger.debug("FWCore", "no preconnect ad: server says ${reason ?: "empty chain"}")
                AdRunResult(2, null, reason, false)
            } else {
                runner.loadAd(resp.d, remainingMs, context, viewModel)
            }
        }

        val shown = result.shown
        // The frequency store is told the outcome even when no decision or an empty chain came
        // back.
        withContext(dispatchers.io) { frequency.onDisplayComplete(shown) }
        scheduleRefresh(ads)
        return result
    }

    private companion object
}
