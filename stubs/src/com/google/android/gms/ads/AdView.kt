/*
 * STAND-IN for Google Mobile Ads (see MobileAds.kt): the banner view, its size and listener. It shows
 * nothing; loadAd answers the listener on the main thread for the unit id as the other stand-in formats
 * do: "nofill" fails with ERROR_CODE_NO_FILL, "fail" with ERROR_CODE_INTERNAL_ERROR, any other id loads
 * and reports an impression.
 */
package com.google.android.gms.ads

import android.content.Context
import android.widget.FrameLayout

class AdView(context: Context) : FrameLayout(context) {
    var adUnitId: String = ""
    var adSize: AdSize? = null
    var adListener: AdListener? = null

    fun loadAd(request: AdRequest) = StandInAds.post {
        val listener = adListener ?: return@post
        when {
            "nofill" in adUnitId -> listener.onAdFailedToLoad(LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill."))
            "fail" in adUnitId -> listener.onAdFailedToLoad(LoadAdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, "Internal error."))
            else -> {
                listener.onAdLoaded()
                listener.onAdImpression()
            }
        }
    }

    fun destroy() {
        adListener = null
    }
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        /** The adaptive banner for [width] dp: 50 dp high here. */
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) = AdSize(width, 50)
    }
}

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
    open fun onAdImpression() {}
    open fun onAdClicked() {}
}
