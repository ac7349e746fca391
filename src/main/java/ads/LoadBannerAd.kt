package ads

import app.failure.AdPlacement
import kotlinx.coroutines.CoroutineScope

class LoadBannerAd(
    val viewModel: MainViewModel,
    val placement: String,
    val bannerEnabled: Boolean,
) {
    suspend operator fun CoroutineScope.invoke() {
        with (viewModel) {
            val reset = ResetStateAction(bannerEnabled, viewModel, placement)

            // Without a config ad block, returns without resetting any state.
            val config = configRepo.getConfig()?.config ?: return@invoke
            val ecpm = config.ads
            // A device with ads disabled gets no banner either.
            if (!ecpm.enabled || !ecpm.bannerEnabled || config.device.adsDisabled) return reset()

            ads.preloadNetworks(ecpm)
            val res = ads.repository.fetchAd(AdPlacement.BANNER) ?: return reset()
            val networkAds = res.chain
            if (!res.show || networkAds.isEmpty()) return reset()

            // Drops the result if another session began while the ad was fetching.
            if (currentSession != placement) return@invoke
            adCandidates = networkAds
            // Minus one so that showNextBanner starts from the first candidate.
            adIndex = -1
            showNextBanner(placement)
        }
    }
}
