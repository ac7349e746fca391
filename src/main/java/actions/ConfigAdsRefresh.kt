package actions

import app.config.ConfigReady
import app.config.ConfigRepository
import app.zennoza.vpn.data.api.AdsConfig

/**
 * What geo sharing calls after the first fix and whenever the country changes: the config is
 * fetched again (the server picks ads by country) and [refreshAds] gets its ads part, as at startup
 * (the ad manager's preloadNetworks + scheduleRefresh). A failed fetch leaves the ads as they are.
 */
class ConfigAdsRefresh(
    private val config: ConfigRepository,
    private val refreshAds: suspend (AdsConfig) -> Unit,
) {
    suspend operator fun invoke() {
        // forceRefresh bypasses the cached config. Only a ConfigReady result reaches refreshAds,
        // and any other result returns early.
        val ready = config.fetchConfig(forceRefresh = true) as? ConfigReady ?: return
        refreshAds(ready.cached.config.ads)
    }
}
