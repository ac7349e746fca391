package app.ads

import android.content.Context
import app.logging.Clock
import app.logging.Logger
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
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
        Executors.newSingleThreadExecutor().execute {
            MobileAds.initialize(context) {}
        }
    }

    /**
     * The result is AdLoadResult.AdLoaded on success and null on load failure. Load errors are not
     * thrown.
     */
    override suspend fun load(context: Context, adUnitId: String, adSize: String): Any? =
        withContext(Dispatchers.Main) {
        suspendCancellableCoroutine<AdLoadResult?> { continuation ->
            val callback = AdLoadContinuation(this@AdInitializer, adUnitId, continuation) {
                // The active check keeps a late failure from resuming a continuation that is
                // already finished or cancelled.
                if (continuation.isActive) continuation.resume(null)
            }
            // Runs inside withContext(Dispatchers.Main), so the load always starts on the main
            // thread.
            InterstitialAd.load(context, adUnitId, AdRequest.Builder().build(), callback)
        }
    }

    companion object
}
