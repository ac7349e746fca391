/* STAND-IN for Google Mobile Ads (see MobileAds.kt and StandInAds.kt): the rewarded format. */
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.StandInAds

class RewardedAd private constructor(private val unitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    /**
     * Reward has no amount or type, unlike the SDK's RewardItem.
     */
    fun show(activity: Activity, listener: OnUserEarnedRewardListener) =
        StandInAds.show(unitId, activity, fullScreenContentCallback) { listener.onUserEarnedReward(object : RewardItem {}) }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: RewardedAdLoadCallback) =
            StandInAds.load(adUnitId, callback) { RewardedAd(adUnitId) }
    }
}

abstract class RewardedAdLoadCallback : AdLoadCallback<RewardedAd>()

/** The reward granted; the app reads nothing from it. */
interface RewardItem
