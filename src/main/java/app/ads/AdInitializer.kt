package app.ads

import android.content.Context
import app.logging.Clock
import app.logging.Logger
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import java.util.concurrent.Executors
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Плагин Google Mobile Ads: [init] однократно запускает инициализацию SDK в фоновом потоке,
 * [load] загружает объявление на главном потоке.
 */
class AdInitializer internal constructor(
    val clock: Clock,
    val logger: Logger,
) : SdkPlugin {

    /**
     * Volatile so that a flag set on one thread is visible to later init calls on other threads.
     */
    @Volatile
    private var initialized = false

    override fun init(context: Context) {
        if (initialized) return
        // The flag is set before the SDK starts, so repeated init calls return at once.
        initialized = true
        // Инициализация SDK идёт на отдельном потоке, а не на main.
        // Shut down once the task is queued: the thread ends when initialisation has run.
        Executors.newSingleThreadExecutor().apply {
            execute { MobileAds.initialize(context) {} }
            shutdown()
        }
    }

    /**
     * The result is AdLoaded on success, NoFillResult or AdLoadFailed on load failure. Load errors
     * are not thrown.
     */
    override suspend fun load(context: Context, format: String, unitId: String): LoadResult =
        withContext(Dispatchers.Main) {
        val ctx = context.applicationContext
        val request = AdRequest.Builder().build()
        val initializer = this@AdInitializer
        // The SDK loaders report through callbacks, so the continuation is resumed from them; the
        // isActive check below avoids resuming a continuation already cancelled.
        // Runs inside withContext(Dispatchers.Main), so the load always starts on the main
        // thread.
        suspendCancellableCoroutine<LoadResult> { continuation ->
          val onFailure = { error: LoadAdError ->
                // The active check keeps a late failure from resuming a continuation that is
                // already finished or cancelled.
                if (continuation.isActive) continuation.resume(toLoadResult(error))
          }
          when (format) {
            "rewarded_interstitial" ->
              RewardedInterstitialAd.load(ctx, unitId, request, RewardedInterstitialLoadCallback(initializer, unitId, continuation, onFailure))
            "interstitial" ->
              InterstitialAd.load(ctx, unitId, request, InterstitialLoadCallback(initializer, unitId, continuation, onFailure))
            "rewarded" ->
              RewardedAd.load(ctx, unitId, request, RewardedLoadCallback(initializer, unitId, continuation, onFailure))
            else -> {
              // Unknown formats resume with a failure value instead of throwing, so callers handle
              // every outcome through the returned result.
              val failure = AdLoadFailed("unsupported_format:$format")
              if (continuation.isActive) {
                continuation.resume(failure)
              }
            }
          }
        }
    }

    /** The SDK's no-fill code is reported as no fill; any other error as a failure with its code. */
    private fun toLoadResult(error: LoadAdError): LoadResult {
        logger.debug("FWCore", "AdMob load failed: code=${error.code} ${error.message}")
        return if (error.code == AdRequest.ERROR_CODE_NO_FILL) NoFillResult
        else AdLoadFailed("admob_${error.code}: ${error.message}")
    }

    companion object
}
