/*
 * STAND-IN for the Yandex Mobile Ads SDK (see common/MobileAds.kt): the banner view, its size and event
 * listener. It shows nothing; loadAd answers on the main thread for the unit id: "nofill" fails with
 * code 4, "fail" with code 1, any other id loads and reports an impression.
 */
package com.yandex.mobile.ads.banner

import android.content.Context
import android.widget.FrameLayout
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.common.MobileAds

class BannerAdView(context: Context) : FrameLayout(context) {
    private var unitId = ""
    private var listener: BannerAdEventListener? = null

    fun setAdUnitId(adUnitId: String) {
        unitId = adUnitId
    }

    /**
     * The size is ignored here; the SDK lays the banner out to it.
     */
    fun setAdSize(size: BannerAdSize) = Unit

    fun setBannerAdEventListener(listener: BannerAdEventListener?) {
        this.listener = listener
    }

    fun loadAd(request: AdRequest) = MobileAds.post {
        val l = listener ?: return@post
        when {
            "nofill" in unitId -> l.onAdFailedToLoad(AdRequestError(4, "No fill"))
            "fail" in unitId -> l.onAdFailedToLoad(AdRequestError(1, "Internal error"))
            else -> {
                l.onAdLoaded()
                l.onImpression(null)
            }
        }
    }

    fun destroy() {
        listener = null
    }
}

class BannerAdSize private constructor(val width: Int) {
    companion object {
        @JvmStatic
        fun stickySize(context: Context, width: Int) = BannerAdSize(width)
    }
}

interface BannerAdEventListener {
    fun onAdLoaded()
    fun onAdFailedToLoad(error: AdRequestError)
    fun onAdClicked()
    fun onLeftApplication()
    fun onReturnedToApplication()
    fun onImpression(impressionData: ImpressionData?)
}
