/* STAND-IN for the Yandex Mobile Ads SDK (see common/MobileAds.kt): the interstitial format. */
package com.yandex.mobile.ads.interstitial

import android.app.Activity
import android.content.Context
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.MobileAds

class InterstitialAdLoader(context: Context) {
    private var listener: InterstitialAdLoadListener? = null

    fun setAdLoadListener(listener: InterstitialAdLoadListener?) {
        this.listener = listener
    }

    fun loadAd(configuration: AdRequestConfiguration) {
        val unitId = configuration.adUnitId
        when {
            "nofill" in unitId -> MobileAds.post { listener?.onAdFailedToLoad(AdRequestError(4, "Ad request completed successfully, but there are no ads available.")) }
            "fail" in unitId -> MobileAds.post { listener?.onAdFailedToLoad(AdRequestError(1, "Internal error.")) }
            else -> MobileAds.post(if ("slow" in unitId) 10_000L else 0L) { listener?.onAdLoaded(InterstitialAd(unitId)) }
        }
    }
}

interface InterstitialAdLoadListener {
    fun onAdLoaded(interstitialAd: InterstitialAd)

    fun onAdFailedToLoad(error: AdRequestError)
}

class InterstitialAd internal constructor(private val unitId: String) {
    private var listener: InterstitialAdEventListener? = null

    fun setAdEventListener(listener: InterstitialAdEventListener?) {
        this.listener = listener
    }

    fun show(activity: Activity) = MobileAds.post {
        if ("noshow" in unitId || activity.isFinishing) {
            listener?.onAdFailedToShow(AdError("The ad could not be shown."))
        } else {
            listener?.onAdImpression(null)
            // Dismissed at once here; the SDK waits until the user closes the ad.
            listener?.onAdDismissed()
        }
    }
}

interface InterstitialAdEventListener {
    fun onAdFailedToShow(adError: AdError)

    fun onAdImpression(impressionData: ImpressionData?)

    fun onAdClicked()

    fun onAdDismissed()
}
