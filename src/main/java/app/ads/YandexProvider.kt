/*
 * Plugs the Yandex SDK into SdkPlugin. init starts the SDK once, and load turns a one-shot
 * interstitial load into a suspending call that yields AdLoaded, NoFillResult or AdLoadFailed.
 * Only the "interstitial" format reaches the SDK; any other format fails at once.
 */
package app.ads

import android.content.Context
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.MobileAds as YandexAds
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader
import app.logging.Clock
import app.logging.Logger
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class YandexProvider(
    private val clock: Clock,
    private val logger: Logger
) : SdkPlugin {

    /**
     * Volatile, so a value set on one thread is seen by init calls on other threads.
     */
    @Volatile
    private var initialized = false

    /**
     * Initialises the Yandex SDK. No-op if already initialised; failures are logged.
     */
    override fun init(context: Context) {
        if (!initialized) {
            // The flag is set before the SDK calls, so an initialise that fails is never tried
            // again.
            initialized = true
            try {
                // An error while turning off location tracking is ignored, and initialisation
                // still goes ahead.
                YandexAds.setLocationTrackingEnabled(false)
            } catch (_: Throwable) {
            }
            runCatching {
                YandexAds.initialize(context.applicationContext) {
                    logger.debug("FWCore", "Yandex initialized")
                }
            }.onFailure { logger.warn("FWCore", "Yandex init failed", it) }
        }
    }

    override suspend fun load(
        context: Context,
        format: String,
        unitId: String
    ): LoadResult = withContext(Dispatchers.Main) {
        // This runs on the main dispatcher. For example, the format "rewarded" returns
        // AdLoadFailed("format rewarded for Yandex not supported yet") without calling the SDK.
        when (format) {
            "interstitial"   -> SuspendCas(context, unitId)
            else             ->
                AdLoadFailed("format $format for Yandex not supported yet")
        }
    }

    /**
     * Loads a Yandex interstitial and maps the SDK callback to a [LoadResult].
     */
    private suspend fun SuspendCas(context: Context, unitId: String): LoadResult = suspendCancellableCoroutine { c ->
        val loader = InterstitialAdLoader(context)
        // The coroutine stays suspended until one of these callbacks fires. Cancelling it does not
        // stop the loader, so each callback checks isActive and drops a late result.
        loader.setAdLoadListener(object : InterstitialAdLoadListener {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                if (c.isActive)
                    c.resume(AdLoaded(YandexInterstitialWrapper(this@YandexProvider, interstitialAd, unitId)))
            }

            override fun onAdFailedToLoad(error: AdRequestError) {
                if (c.isActive)
                    c.resume(error.toLoadResult(this@YandexProvider))
            }
        })
        loader.loadAd(AdRequestConfiguration.Builder(unitId).build())
    }


    companion object {
        private fun com.yandex.mobile.ads.common.AdRequestError.toLoadResult(provider: YandexProvider): LoadResult {
            val code = code
            // Any code other than 4 becomes AdLoadFailed tagged with the code. For example, code 3
            // yields "yandex_3: " followed by the description.
            provider.logger.debug("FWCore", "Yandex load failed: code=$code ${description}")
            // 4 is reported as no fill
            return if (code == 4) NoFillResult
            else AdLoadFailed("yandex_$code: $description")
        }
    }


}
