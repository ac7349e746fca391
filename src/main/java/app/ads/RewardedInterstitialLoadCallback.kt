package app.ads

import com.google.android.gms.ads.LoadAdError as m_2
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd as yw
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Коллбэк загрузки объявления: при успехе возобновляет [continuation] результатом
 * [AdLoaded], если оно ещё активно; при ошибке вызывает [onFailure].
 */
internal class AdLoadContinuation(
    private val owner: AdInitializer,
    private val adUnitId: String,
    private val continuation: CancellableContinuation<LoadResult>,
    private val onFailure: (m_2) -> Unit,
) : RewardedInterstitialAdLoadCallback() {
    /**
     * The failure callback decides how the waiting coroutine resumes.
     */
    override fun onAdFailedToLoad(error: m_2) {
        onFailure(error)
    }

    override fun onAdLoaded(ad: yw) {
        val loaded = AdLoaded(RewardedWrapper(owner, ad, adUnitId))
        // Resumes only while the continuation is active, so a cancelled or already resumed load is
        // not resumed again.
        if (continuation.isActive) continuation.resume(loaded)
    }
}
