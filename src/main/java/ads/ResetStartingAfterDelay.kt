/*
 * After waiting, returns the screen to IDLE and clears startingSession, but only if this session
 * is still the one starting. A newer attempt is left untouched.
 */
package ads

import ads.MainViewModel.LoadPhase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

class ResetStartingAfterDelay(
    val viewModel: MainViewModel,
    val sessionId: String,
) {
    suspend operator fun CoroutineScope.invoke() {
        with (viewModel) {
            // Drops a session that is still starting after 150 s.
            delay(150000L)
            screenState.update {
                // If the coroutine is cancelled during the delay, the reset is skipped entirely.
                if (it.startingSession == sessionId)
                    it.copy(flow = LoadPhase.IDLE, startingSession = null)
                else
                    it
            }
        }
    }
}
