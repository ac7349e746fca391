/*
 * Runs an ordered chain of ad candidates against one shared time budget and stops at the first one
 * reported as shown. Own-house candidates get their image through the image loader and are shown
 * by the host. admob and yandex candidates are loaded through the matching SdkPlugin, or taken
 * from a fresh prefetched entry in the shared AdHolder when provider, format and unit id all
 * match, and are then shown in the current activity. SDK failures and no-fills are reported to
 * analytics with the candidate id before the next candidate is tried; unknown providers are only
 * logged.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.os.SystemClock

import app.zennoza.vpn.data.api.AdCandidate

import app.logging.Clock
import app.logging.Logger

import app.delegates.AdSink

import kotlinx.coroutines.withTimeoutOrNull

class AdLoader(
    private val providers: Map<String, SdkPlugin>,
    private val cache: AdHolder,
    private val ownAdSource: ImageLoader,
    val analytics: AdSink,
    clock: Clock,
    private val logger: Logger,
) {
    suspend fun loadAd(
        chain: List<AdCandidate>,
        deadlineMs: Long,
        context: Context,
        host: AdHost,
    ): AdRunResult {
        // The budget is fixed once for the whole chain on the monotonic clock, and a negative
        // deadlineMs counts as 0. For example, 5000 ms requested at elapsed 100000 gives a
        // deadline of 105000.
        val deadline = SystemClock.elapsedRealtime() + deadlineMs.coerceAtLeast(0L)
        for (candidate in chain) {
            // Recomputed for each candidate, so later candidates get whatever earlier ones left;
            // it can go negative.
            val remaining = deadline - SystemClock.elapsedRealtime()
            val listener = AdCandidateListener(
                this,
                candidate,
            )

            when (candidate.provider) {
                "own" -> {
                    // An own candidate with no ad payload is skipped silently.
                    val own = candidate.ad ?: continue
                    // Own ads always get at least 2500 ms to fetch their image, even past the
                    // deadline. With remaining at -300 or 1200 the timeout is 2500; with 4000 it
                    // is 4000.
                    val loadedBitmap = ownAdSource.loadBitmap(
                        own.imageUrl,
                        maxOf(
                            remaining,
                            MIN_OWN_AD_BITMAP_TIMEOUT_MS,
                        ),
                    )
                    val outcome = host.showOwnAd(
                        own,
                        loadedBitmap,
                        listener,
                    )
                    if (outcome == AdResult.SHOWN) {
                        return AdRunResult(
                            shown = true,
                            provider = "own",
                            skippedByServer = false,
                        )
                    }
                }

                "admob", "yandex" -> {
                    // Once the budget is spent, SDK candidates are skipped without any analytics
                    // report.
                    if (remaining <= 0L) {
                        continue
                    }

                    // A missing format or unit id becomes empty. A blank unit id, or a provider
                    // with no plugin, is reported as sdk_unavailable.
                    val format = candidate.format ?: ""
                    val unitId = candidate.unitId ?: ""
                    val sdk = providers[candidate.provider]
                    if (sdk == null || unitId.isBlank()) {
                        analytics.report(
                            candidate.id,
                            "fail",
                            "sdk_unavailable",
                        )
                        continue
                    }

                    // Take a matching prefetched entry if it is still fresh.
                    val prefetched = synchronized(cache) {
                        val pending = cache.preloaded
                        if (pending != null &&
                            pending.name == candidate.provider &&
                            pending.format == format &&
                            pending.unitId == unitId
                        ) {
                            // A matching entry is taken out of the cache even when it turns out
                            // stale, so each prefetch is tried by at most one candidate.
                            cache.preloaded = null
                            val ageMs = System.currentTimeMillis() - pending.atMs
                            // A ready ad stays usable for 45 minutes, a recorded miss for 3 minutes.
                            val maxAgeMs = if (pending is AdReady) 2_700_000L else 180_000L
                            // An age below zero, as after a wall-clock change, or at or above the
                            // limit discards the entry, and a fresh load follows. A ready ad aged
                            // exactly 2700000 ms is rejected.
                            if (ageMs in 0L until maxAgeMs) pending else null
                        } else {
                            null
                        }
                    }
                    // A prefetched miss replays its stored outcome, so a recent no-fill or failure
                    // is reported again without calling the SDK. A live load is cut off after
                    // remaining ms and then counts as a "timeout" failure.
                    val result = when (prefetched) {
                        is AdReady -> AdLoaded(ad = prefetched.ad)
                        is AdMissed -> prefetched.load
                        else -> withTimeoutOrNull(remaining) {
                            sdk.load(context, format, unitId)
                        } ?: AdLoadFailed("timeout")
                    }

                    // Only a loaded ad can end the run. The other outcomes are reported, and the
                    // loop moves on to the next candidate.
                    when (result) {
                        NoFillResult -> analytics.report(
                            candidate.id,
                            "no_fill",
                            null,
                        )

                        is AdLoadFailed -> {
                            analytics.report(
                                candidate.id,
                                "fail",
                                result.error,
                            )
                        }

                        is AdLoaded -> {
                            val activity = currentActivity(host)
                            if (activity == null) {
                                analytics.report(
                                    candidate.id,
                                    "fail",
                                    "no_activity",
                                )
                                continue
                            }

                            // The ad is shown with the same candidate listener. Any outcome other
                            // than SHOWN falls through to the next candidate without a further
                            // report from here.
                            val outcome = result.ad.load(
                                activity,
                                listener,
                            )
                            if (outcome == AdResult.SHOWN) {
                                return AdRunResult(
                                    shown = true,
                                    provider = candidate.provider,
                                    skippedByServer = false,
                                )
                            }
                        }
                    }
                }

                else -> logger.log(
                    "FWCore",
                    "unknown ad provider ${candidate.provider}",
                )
            }
        }

        // Reached when no candidate was shown, including when the chain is empty.
        return AdRunResult(
            shown = false,
            provider = null,
            skippedByServer = false,
            reason = null,
        )
    }

    /**
     * The previous activity is used only when current is null or its referent is gone. A current
     * activity that is finishing or destroyed gives null, without falling back.
     */
    private fun currentActivity(host: AdHost): Activity? {
        val activities = host.activities
        val activity = activities.current?.get() ?: activities.previous?.get()
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return null
        }
        return activity
    }

    companion object {
        private const val MIN_OWN_AD_BITMAP_TIMEOUT_MS = 2500L
    }
}
