package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * The main screen's launched effect that stops waiting for the update check after 20 s, so the
 * location disclosure may show even when the check hangs (app.ui.MultiStepSuspendLambda variant 14).
 */
class UpgradeWaitEffect(private val waited: MutableState<Any?>, continuation: Any?, kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // If the effect is cancelled within 20 s, waited is not set here.
        delay(20_000L)
        waited.value = true
    }
}
