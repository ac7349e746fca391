/*
 * Adapts a loaded AdMob interstitial to AbstractAdProvider under the format "interstitial",
 * passing show and the content callback through to the SDK ad.
 */
package app.ads

import android.app.Activity
import android.os.RemoteException
import com.google.android.gms.ads.interstitial.InterstitialAd

class InterstitialWrapper(
    network: AdInitializer,
    ad: InterstitialAd,
    unitId: String
) : AbstractAdProvider(network, "interstitial", unitId) {

    private val interstitialAd = ad

    override fun show(activity: Activity) = interstitialAd.show(activity)

    /**
     * Because this is false, AdEventListener always reports a dismiss as close.
     */
    override fun isSkippable(): Boolean = false

    override fun setListener(listener: AdEventListener) {
        interstitialAd.fullScreenContentCallback = listener
    }
}
