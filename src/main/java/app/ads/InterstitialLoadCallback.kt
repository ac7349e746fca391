package app.ads

import com.google.android.gms.internal.ads.lr
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class InterstitialLoadCallback(
    private val network: AdInitializer,
    private val adUnitId: String,
    private val continuation: CancellableContinuation<LoadResult>,
    private val onFailure: (j8.m_2) -> Unit
) : f9.b_2<v8.a_2>() {

    // Load failed.
    override fun c(adError: j8.m_2) {
        // Failure handling, including resuming the continuation, is left to the caller.
        onFailure(adError)
    }

    // Load succeeded.
    override fun f(ad: v8.a_2) {
        val wrap = InterstitialWrapper(network, ad as lr, adUnitId)
        val result = AdLoaded(wrap)
        // Skips resuming when the continuation was already cancelled or resumed.
        if (continuation.isActive)
            continuation.resume(result)
    }
}
