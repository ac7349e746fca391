/*
 * Turns the Yandex interstitial and rewarded ad callbacks into the app's own show bookkeeping.
 * Clicks go straight to the candidate listener as a "click" event. Dismissal, show failure and
 * impression are handed to the AdShowController, which reports them and settles the show result.
 * Every callback takes the same route whatever value kind holds.
 */
package app.ads

import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener

class AdEventForwarder(
    private val owner: AdShowController,
    private val listener: AdCandidateListener,
    private val kind: Int,
) : InterstitialAdEventListener, RewardedAdEventListener {

    override fun onAdClicked() {
        when (kind) {
            0 -> listener.sendEvent("click", null)
            else -> listener.sendEvent("click", null)
        }
    }

    /**
     * Dismissal also counts as an impression inside the controller, so a show still reports one
     * even if onAdImpression never arrived.
     */
    override fun onAdDismissed() {
        when (kind) {
            0 -> {
                owner.onDismissed()
            }

            else -> {
                owner.onDismissed()
            }
        }
    }

    override fun onAdFailedToShow(adError: AdError) {
        when (kind) {
            0 -> {
                owner.onFailedToShow(adError)
            }

            else -> {
                owner.onFailedToShow(adError)
            }
        }
    }

    /**
     * The SDK's impression data is dropped; the controller sends at most one "impression" event
     * however often this fires.
     */
    override fun onAdImpression(impressionData: ImpressionData?) {
        when (kind) {
            0 -> {
                owner.onImpression()
            }

            else -> {
                owner.onImpression()
            }
        }
    }
}
