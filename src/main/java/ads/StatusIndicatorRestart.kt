package ads

import androidx.compose.runtime.Composer

/** Recomposes the connect button with the arguments it was last drawn with (its restart lambda). */
class StatusIndicatorRestart(
    private val look: ConnectionIndicator,
    private val label: String,
    private val stateDescription: String,
    private val onClick: () -> Unit,
    private val modifier: androidx.compose.ui.Modifier?,
    private val enabled: Boolean,
    private val size: Float,
    private val changed: Int,
) : (Any?, Any?) -> Any? {
    /**
     * Sets the lowest bit of changed before it goes through c1.j_2.y, then draws the button again
     * with the arguments captured at construction.
     */
    override fun invoke(composer: Any?, ignored: Any?): Any? {
        StatusIndicator.statusIndicator(look, label, stateDescription, onClick, modifier, enabled, size, composer as Composer,
            c1.j_2.y(changed or 1))
        return Unit
    }
}
