package app.ads

import android.app.Activity
import android.os.RemoteException
import com.google.android.gms.internal.ads.lr

class InterstitialWrapper(
    network: AdInitializer,
    ad: lr,
    unitId: String
) : AbstractAdProvider(network, "interstitial", unitId) {

    private val interstitialAd: v8.a_2 = ad

    override fun show(activity: Activity) = interstitialAd.b(activity)

    /**
     * Always false, so the dismiss listener reports close rather than skip for interstitials.
     */
    override fun isReady(): Boolean = false

    override fun setListener(listener: AdEventListener) {
        // The cast relies on the constructor storing an lr; a remote error is logged and the
        // listener stays unset.
        val ad = interstitialAd as lr
        try {
            ad.c?.P1(p8.s_2(listener))
        } catch (e: RemoteException) {
            u8.i_2.i("#007 Could not call remote method.", e)
        }
    }
}
