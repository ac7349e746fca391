package app.ads

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred

/**
 * Impression tracking is shared through the flag so the impression callback and the dismiss path
 * never both report it.
 */
class AdEventListener(
    private val impressionFlag: Ref.BooleanRef,
    private val listener: AdCandidateListener,
    private val result: CompletableDeferred<AdResult>,
    private val ad: AbstractAdProvider
) : FullScreenContentCallback() {
    // Impression recorded; reported at most once.
    override fun onAdImpression() {
        if (!impressionFlag.element) {
            impressionFlag.element = true
            listener.sendEvent("impression", null)
        }
    }

    // Ad clicked.
    override fun onAdClicked() {
        listener.sendEvent("click", null)
    }

    override fun onAdShowedFullScreenContent() {}

    // Full-screen ad dismissed.
    override fun onAdDismissedFullScreenContent() {
        // A dismiss without a prior impression callback still counts one impression, once.
        if (!impressionFlag.element) {
            impressionFlag.element = true
            listener.sendEvent("impression", null)
        }
        // Only reports skip or close when the ad is not both skippable and rewarded; the reward
        // path sets rewardEarned.
        if (!ad.isSkippable() || !ad.rewardEarned) {
            if (ad.isSkippable()) listener.sendEvent("skip", null) else listener.sendEvent("close", null)
        }
        // Completing again has no effect on an already completed deferred, so a later failure
        // callback cannot overwrite SHOWN.
        result.complete(AdResult.SHOWN)
    }

    // Ad failed to show.
    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        listener.sendEvent("fail", "show_${error.code}: ${error.message}")
        result.complete(AdResult.FAILED)
    }
}
