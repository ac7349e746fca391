/*
 * Starts collecting the activity's effects. Kind 0 collects the view model's effects directly. Any
 * other kind restarts that collection each time the lifecycle reaches STARTED and cancels it when
 * the lifecycle drops below.
 */
package app.ui2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.zennoza.vpn.MainActivity
import kotlinx.coroutines.CoroutineScope

internal class MainStartupCollector(
    private val kind: Int,
    private val activity: MainActivity,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                val effects = activity.mainViewModel.effects
                effects.collect(MainEffectCollector(kind = 0, target = activity))
            }

            else -> {
                activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    MainStartupCollector(kind = 0, activity = activity).invoke(this)
                }
            }
        }
    }
}
