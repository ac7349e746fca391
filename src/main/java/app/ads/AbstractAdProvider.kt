package app.ads

import android.app.Activity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Base class for per-ad-unit AdMob providers. AbstractAdProvider.java is its compiled form.
 */
abstract class AbstractAdProvider(
    initializer: AdInitializer,
    override val format: String,
    override val unitId: String,
) : AdProvider {
    /** Set once the user earned the reward, so the dismissal is neither a skip nor a close. */
    var rewardEarned = false

    // Every subclass reports the same provider name, so providers differ only by format and
    // unit id.
    override val providerName: String
        get() = "admob"

    /**
     * Runs on the main thread. listener must be non-null despite the nullable parameter, because
     * the cast throws on null.
     */
    override suspend fun load(activity: Activity, listener: AdCandidateListener?): AdResult = withContext(Dispatchers.Main) {
        val provider = this@AbstractAdProvider
        val listener = listener as AdCandidateListener
        val outcome = CompletableDeferred<AdResult>()
        // The event listener is attached before show(), so callbacks fired during show() still
        // complete the outcome.
        provider.setListener(AdEventListener(Ref.BooleanRef(), listener, outcome, provider))
        // A synchronous exception from show() never reaches the callback, so the outcome is
        // completed here; otherwise await below would suspend forever.
        val failure = runCatching { provider.show(activity) }.exceptionOrNull()
        if (failure != null) {
          // Only the exception's simple class name is reported, not its message.
          listener.sendEvent("fail", "show_exception: " + failure.javaClass.simpleName)
          outcome.complete(AdResult.FAILED)
        }
        // Suspends until the show callback or the failure branch completes the outcome; the first
        // completion wins and later ones are ignored.
        outcome.await()
    }

    abstract fun show(activity: Activity)

    abstract fun isSkippable(): Boolean

    abstract fun setListener(listener: AdEventListener)
}
