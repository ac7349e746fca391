package app.ads

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Коллбэк загрузки объявления: при успехе возобновляет [continuation] результатом
 * [AdLoaded], если оно ещё активно; при ошибке вызывает [onFailure].
 */
internal class RewardedInterstitialLoadCallback(
    private val owner: AdInitializer,
    private val adUnitId: String,
    private val continuation: CancellableContinuation<LoadResult>,
    private val onFailure: (LoadAdError) -> Unit,
) : RewardedInterstitialAdLoadCallback() {
    /**
     * The failure callback decides how the waiting coroutine resumes.
     */
    override fun onAdFailedToLoad(error: LoadAdError) {
        // This path does not resume continuation itself. onFailure has to resume or cancel it.
        onFailure(error)
    }

    override fun onAdLoaded(ad: RewardedInterstitialAd) {
        // The wrapper is built even when the continuation is no longer active. In that case it is
        // simply not delivered.
        val loaded = AdLoaded(RewardedWrapper(owner, ad, adUnitId))
        // Resumes only while the continuation is active, so a cancelled or already resumed load is
        // not resumed again.
        if (continuation.isActive) continuation.resume(loaded)
    }
}
