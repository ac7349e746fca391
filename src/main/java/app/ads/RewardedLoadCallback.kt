/*
 * Bridges an AdMob rewarded load into a suspended coroutine. A loaded ad is wrapped in
 * RewardedWrapper and resumed as AdLoaded; a failure goes to onFailure without touching the
 * continuation.
 */
package app.ads

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class RewardedLoadCallback  (private val network: AdInitializer,
                            private val adUnitId: String, private val continuation: CancellableContinuation<LoadResult>,
                            private val onFailure: (LoadAdError) -> Unit) : RewardedAdLoadCallback(){

    // Load succeeded.
    override fun onAdLoaded(ad: RewardedAd) {
        val result = AdLoaded(RewardedWrapper(network, ad, adUnitId))
        // A callback that arrives after the coroutine was cancelled or already resumed is
        // discarded.
        if (continuation.isActive)
            continuation.resume(result)
    }

    // Load failed.
    override fun onAdFailedToLoad(adError: LoadAdError) {
        onFailure(adError)
    }


}
