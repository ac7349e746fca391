package app.ads

import android.app.Activity
import com.yandex.mobile.ads.interstitial.InterstitialAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A loaded Yandex interstitial of one ad unit. */
class YandexInterstitialWrapper(
    private val network: YandexProvider,
    private val ad: InterstitialAd,
    override val unitId: String,
) : AdProvider {
    override val providerName: String
        get() = "yandex"

    override val format: String
        get() = "interstitial"

    /**
     * listener must be non-null, or the cast throws. The result is whatever first completes
     * controller.resultState: the forwarded events or the failure branch below.
     */
    override suspend fun load(activity: Activity, listener: AdCandidateListener?): AdResult = withContext(Dispatchers.Main) {
        val listener = listener as AdCandidateListener
        val controller = AdShowController(listener, false)
        ad.setAdEventListener(AdEventForwarder(controller, listener, 0))
        // Same pattern as the rewarded path: the event forwarder is attached before show() so no
        // event fired during show() is missed.
        val failure = runCatching { ad.show(activity) }.exceptionOrNull()
        // Only the exception's simple class name is reported. Completing FAILED keeps the await
        // below from waiting on events that will never come.
        if (failure != null) {
          listener.sendEvent("fail", "show_exception: " + failure.javaClass.simpleName)
          controller.resultState.complete(AdResult.FAILED)
        }
        controller.resultState.await()
    }
}
