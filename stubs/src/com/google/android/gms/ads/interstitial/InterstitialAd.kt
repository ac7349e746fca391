/* STAND-IN for Google Mobile Ads (see MobileAds.kt and StandInAds.kt): the interstitial format. */
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.StandInAds

class InterstitialAd private constructor(private val unitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    /**
     * Reshowable here; the SDK fails a second show.
     */
    fun show(activity: Activity) = StandInAds.show(unitId, activity, fullScreenContentCallback, null)

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) =
            StandInAds.load(adUnitId, callback) { InterstitialAd(adUnitId) }
    }
}

abstract class InterstitialAdLoadCallback : AdLoadCallback<InterstitialAd>()
