/*
 * Bridges an AdMob interstitial load into a suspended coroutine. Success wraps the ad in an
 * InterstitialWrapper and resumes with AdLoaded; failure is handed entirely to onFailure.
 */
package app.ads

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class InterstitialLoadCallback(
    private val network: AdInitializer,
    private val adUnitId: String,
    private val continuation: CancellableContinuation<LoadResult>,
    private val onFailure: (LoadAdError) -> Unit
) : InterstitialAdLoadCallback() {

    // Load failed.
    override fun onAdFailedToLoad(adError: LoadAdError) {
        onFailure(adError)
    }

    // Load succeeded.
    override fun onAdLoaded(ad: InterstitialAd) {
        val wrap = InterstitialWrapper(network, ad, adUnitId)
        val result = AdLoaded(wrap)
        // Resumes only while the waiting coroutine is still active, so a load that finishes after
        // cancellation or an earlier resume is dropped.
        if (continuation.isActive)
            continuation.resume(result)
    }
}
