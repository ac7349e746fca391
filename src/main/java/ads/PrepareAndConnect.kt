/*
 * Marks the phase PREPARING and clears the notice and failure flag, then calls connect().
 * Afterwards, even on exception or cancellation, a phase still PREPARING or AD returns to IDLE,
 * while STARTING is kept.
 */
package ads

import ads.MainViewModel.LoadPhase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class PrepareAndConnect(
    val viewModel: MainViewModel,
) {
    suspend operator fun CoroutineScope.invoke() {
        with (viewModel) {
            screenState.update {
                it.copy(flow = LoadPhase.PREPARING, notice = null, lastAttemptFailed = false)
            }
            try {
                connect()
            } finally {
                screenState.update {
                    if (it.flow == LoadPhase.PREPARING || it.flow == LoadPhase.AD)
                        it.copy(flow = LoadPhase.IDLE)
                    else
                        it
                }
            }
        }
    }
}
