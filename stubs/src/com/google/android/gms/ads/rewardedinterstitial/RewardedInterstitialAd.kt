/* STAND-IN for Google Mobile Ads (see MobileAds.kt and StandInAds.kt): the rewarded interstitial format. */
package com.google.android.gms.ads.rewardedinterstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.StandInAds
import com.google.android.gms.ads.rewarded.RewardItem

class RewardedInterstitialAd private constructor(private val unitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    /**
     * Reshowable here; the SDK fails a second show of one ad.
     */
    fun show(activity: Activity, listener: OnUserEarnedRewardListener) =
        StandInAds.show(unitId, activity, fullScreenContentCallback) { listener.onUserEarnedReward(object : RewardItem {}) }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: RewardedInterstitialAdLoadCallback) =
            StandInAds.load(adUnitId, callback) { RewardedInterstitialAd(adUnitId) }
    }
}

abstract class RewardedInterstitialAdLoadCallback : AdLoadCallback<RewardedInterstitialAd>()
