package app.ads

import android.app.Activity
import android.os.RemoteException
import com.google.android.gms.ads.interstitial.InterstitialAd as lr

class InterstitialWrapper(
    network: AdInitializer,
    ad: lr,
    unitId: String
) : AbstractAdProvider(network, "interstitial", unitId) {

    private val interstitialAd = ad

    override fun show(activity: Activity) = interstitialAd.show(activity)

    /**
     * Always false, so the dismiss listener reports close rather than skip for interstitials.
     */
    override fun isReady(): Boolean = false

    override fun setListener(listener: AdEventListener) {
        interstitialAd.fullScreenContentCallback = listener
    }
}
