package app.ads

import com.google.android.gms.internal.ads.tw
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class RewardedLoadCallback  (private val network: AdInitializer,
                            private val adUnitId: String, private val continuation: CancellableContinuation<LoadResult>,
                            private val onFailure: (j8.m_2) -> Unit) : f9.b_2<tw>(){

    // Load succeeded.
    override fun f(ad: tw) {
        val result = AdLoaded(RewardedWrapper(network, ad, adUnitId))
        // Skips resuming when the continuation was already cancelled or resumed.
        if (continuation.isActive)
            continuation.resume(result)
    }

    // Load failed.
    override fun c(adError: j8.m_2) {
        // Failure handling, including resuming the continuation, is left to the caller.
        onFailure(adError)
    }


}
