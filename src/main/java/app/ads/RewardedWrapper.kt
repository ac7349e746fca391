/*
 * Adapts either an AdMob rewarded or rewarded-interstitial ad to AbstractAdProvider by storing it
 * untyped and branching on its runtime type. load must run before show for reward events to reach
 * the candidate listener, and the reward callback sets rewardEarned, which AdEventListener reads
 * on dismiss.
 */
package app.ads

import android.app.Activity
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd

class RewardedWrapper : AbstractAdProvider {
    private var listener: AdCandidateListener? = null
    /**
     * Only the two constructors assign this, so the else branches can only meet a
     * RewardedInterstitialAd.
     */
    private val ad: Any
    /**
     * Always true, so isSkippable reports true and a dismiss without a reward is reported as skip.
     */
    private val skippable = true

    constructor(network: AdInitializer, ad: RewardedAd, unitId: String) : super(network, "rewarded", unitId) {
        this.ad = ad
    }

    constructor(network: AdInitializer, ad: RewardedInterstitialAd, unitId: String) : super(network, "rewarded_interstitial", unitId) {
        this.ad = ad
    }


    override suspend fun load(activity: Activity, listener: AdCandidateListener?): AdResult {
        // This is captured before delegating so the reward callbacks in show can report through
        // it. Without a prior load, a reward is still flagged but no event is sent.
        this.listener = listener
        return super.load(activity, listener)
    }

    override fun show(activity: Activity) {
        when (ad) {
            is RewardedAd -> ad.show(activity) {
                // Records the earned reward once it is granted, which suppresses skip and
                // close on dismiss.
                rewardEarned = true
                this.listener?.sendEvent("reward", null)
            }
            else -> (ad as RewardedInterstitialAd).show(activity) {
                rewardEarned = true
                this.listener?.sendEvent("reward", null)
            }
        }
    }

    override fun isSkippable(): Boolean = skippable

    override fun setListener(listener: AdEventListener) {
        when(ad){
            is RewardedAd->ad.fullScreenContentCallback=listener
            else->(ad as RewardedInterstitialAd).fullScreenContentCallback=listener

        }
    }
}
