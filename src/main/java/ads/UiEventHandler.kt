/*
 * A two-argument function whose role is picked by the constructor. Kind 0 reads a banner event and
 * an optional network name and reports them, with the NetworkAd's decision, through onBannerEvent.
 * Kind 1 renders DecisionCard with the passed composer.
 */
package ads

import androidx.compose.runtime.Composer

class UiEventHandler private constructor(
    val kind: Int,
    val callback: Decision,
    val deps: MainScreenActions,
) : (Any?, Any?) -> Unit {
    constructor(deps: MainScreenActions, callback: Decision) : this(0, callback, deps)
    /**
     * The Int parameter only selects this overload; its value is ignored.
     */
    constructor(callback: Decision, deps: MainScreenActions, i: Int) : this(1, callback, deps)

    override fun invoke(first: Any?, second: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 requires callback to be a NetworkAd, otherwise the cast below throws.
                val event = first as String
                val networkName = second as String?
                deps.onBannerEvent.invoke(
                    (callback as NetworkAd).decision, event, networkName,
                )
            }
            else -> {
                val composer = first as Composer
                val changed = c1.j_2.y(1)
                home.HomeScreen.DecisionCard(callback, deps, composer, changed)
            }
        }
    }
}
