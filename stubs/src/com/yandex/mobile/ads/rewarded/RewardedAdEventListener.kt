/* STAND-IN for the Yandex Mobile Ads SDK (see common/MobileAds.kt): the rewarded format's show events. */
package com.yandex.mobile.ads.rewarded

import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.ImpressionData

/**
 * Lacks the SDK's onRewarded.
 */
interface RewardedAdEventListener {
    fun onAdFailedToShow(adError: AdError)

    fun onAdImpression(impressionData: ImpressionData?)

    fun onAdClicked()

    fun onAdDismissed()
}
