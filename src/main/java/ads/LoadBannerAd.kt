/*
 * Loads the banner chain for one session. It reads the config, then runs the reset action when ads
 * or banners are off, the prefetch returns nothing, or there is nothing to show. Otherwise it
 * stores the candidates and starts showing from the first one.
 */
package ads

import app.failure.AdPlacement
import kotlinx.coroutines.CoroutineScope

class LoadBannerAd(
    val viewModel: MainViewModel,
    val sessionId: String,
    val clearBannerOnReset: Boolean,
) {
    suspend operator fun CoroutineScope.invoke() {
        with (viewModel) {
            val reset = ClearBannerAction(clearBannerOnReset, viewModel, sessionId)

            // If no config is cached, it returns without running the reset.
            val config = configRepo.getConfig()?.config ?: return@invoke
            val adsConfig = config.ads
            // A device with ads disabled gets no banner either.
            if (!adsConfig.enabled || !adsConfig.bannerEnabled || config.device.adsDisabled) return reset()

            ads.preloadNetworks(adsConfig)
            val response = ads.prefetcher.fetchAd(AdPlacement.BANNER) ?: return reset()
            val networkAds = response.chain
            if (!response.show || networkAds.isEmpty()) return reset()

            // If the session changed during the suspending fetch, the result is dropped:
            // candidates stay as they were and no reset runs.
            if (currentSession != sessionId) return@invoke
            adCandidates = networkAds
            // Minus one so that showNextBanner starts from the first candidate.
            adIndex = -1
            showNextBanner(sessionId)
        }
    }
}
