package app.ads

import com.google.android.gms.internal.ads.yw
import j8.m_2
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Коллбэк загрузки объявления: при успехе возобновляет [continuation] результатом
 * [AdLoadResult.AdLoaded], если оно ещё активно; при ошибке вызывает [onFailure].
 */
internal class AdLoadContinuation(
    private val owner: AdInitializer,
    private val adUnitId: String,
    private val continuation: CancellableContinuation<AdLoadResult?>,
    private val onFailure: (m_2) -> Unit,
) : f9.b_2<yw>() {
    /**
     * The failure callback decides how the waiting coroutine resumes; here it resumes with null.
     */
    override fun c(error: m_2) {
        onFailure(error)
    }

    override fun f(ad: yw) {
        val loaded = AdLoadResult.AdLoaded(LoadedAd(owner, ad, adUnitId))
        // Resumes only while the continuation is active, so a cancelled or already resumed load is
        // not resumed again.
        if (continuation.isActive) continuation.resume(loaded)
    }
}
