package app.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import app.alretia.Mode
import app.zennoza.vpn.R
import c1.shouldExecute

/**
 * Items of the split-tunnelling list (ScreenContentFunction kinds 7 and 8, the same lines): 7 the mode card
 * ([secondCapture] the mode shown, [firstCapture] the actions), 8 the summary of the chosen apps ([secondCapture]
 * the chosen packages) with its clear action.
 */
class SplitSectionItems(
    val kind: Int,
    val secondCapture: Any?,
    val firstCapture: Any?
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * The arguments are the item scope, the composer and the changed flags. The captures are cast
     * on every call, so pairing a kind with the wrong captures throws ClassCastException.
     */
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        when (kind) {
            7 -> {
                val mode = secondCapture as Mode
                val actions = firstCapture as SettingsActions
                val composer = second as Composer
                val changed = third as Int
                val shouldRun = (changed and 0x11) != 16
                val flags = changed and 1
                if (composer.shouldExecute(shouldRun, flags)) {
                    val content = Lambdas.rememberComposable(-1086992584, SettingsRow(24, mode, actions), composer)
                    SettingsUi.showCard(content, composer, 6)
                }
                else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val selected = secondCapture as Set<*>
                val actions = firstCapture as SettingsActions
                val composer = second as Composer
                val changed = third as Int
                val shouldRun = (changed and 0x11) != 16
                val flags = changed and 1
                if (composer.shouldExecute(shouldRun, flags)) {
                    // The header shows the number of selected entries through a format string.
                    val title = StringResources.stringResFormat(R.string.split_selected, arrayOf<Any?>(selected.size), composer)
                    val content: ComposableLambda?
                    if (!selected.isEmpty()) {
                        // Each branch has its own group key, and the empty branch still opens and
                        // closes a group. This keeps the group structure consistent when the
                        // selection switches between empty and non-empty.
                        composer.startReplaceableGroup(-403156316)
                        content = Lambdas.rememberComposable(-1491663836, SettingsActionsLambda(actions, 1), composer)
                        composer.endReplaceGroup()
                    }
                    else {
                        composer.startReplaceableGroup(-403033928)
                        composer.endReplaceGroup()
                        content = null
                    }
                    // Defaults mask 2 sets bit 1, so the modifier takes its default. With nothing
                    // selected, trailing is null and no clear action is shown.
                    ListSections.show(title, null, content, composer, 0, 2)
                }
                else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}

/* The compiled calls under readable names. */
private object Lambdas {
    fun rememberComposable(key: Int, block: Any, composer: Composer): ComposableLambda = m1.k_2.d(key, block, composer)
}

private object StringResources {
    fun stringResFormat(id: Int, formatArgs: Array<Any?>, composer: Composer): String = od.b_2.Y(id, formatArgs, composer)
}

private object ListSections {
    fun show(text: String, modifier: androidx.compose.ui.Modifier?, trailing: ComposableLambda?, composer: Composer, changed: Int, defaults: Int) =
        u9.d_2.d(text, modifier, trailing, composer, changed, defaults)
}
