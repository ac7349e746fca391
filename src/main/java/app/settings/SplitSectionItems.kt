package app.settings

import androidx.compose.runtime.internal.ComposableLambda
import app.alretia.Mode
import app.zennoza.vpn.R
import c1.*
import androidx.compose.runtime.Composer as ComposerImpl
import app.settings.SettingsActionsLambda as SplitRow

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

    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        val unit = Unit
        val argument = firstCapture
        val target = secondCapture
        when (kind) {
            7 -> {
                val appInfo = target as Mode
                val appModel = argument as SettingsActions
                val composer = second as ComposerImpl
                val lifecycle = third as Int
                val with = (lifecycle and 0x11) != 16
                val api = lifecycle and 1
                if (composer.skipping(api, with)) {
                    val id = Lambdas.rememberComposable(-1086992584, SettingsRow(24, appInfo, appModel), composer)
                    SettingsUi.showCard(id, composer, 6)
                }
                else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                val appInfo = target as Set<*>
                val appModel = argument as SettingsActions
                val composer = second as ComposerImpl
                val lifecycle = third as Int
                val with = (lifecycle and 0x11) != 16
                val api = lifecycle and 1
                if (composer.skipping(api, with)) {
                    // The header shows the number of selected entries through a format string.
                    val id = Preconditions.stringResFormat(R.string.split_selected, arrayOf<Any?>(appInfo.size), composer)
                    val content: ComposableLambda?
                    if (!appInfo.isEmpty()) {
                        composer.startReplaceableGroup(-403156316)
                        content = Lambdas.rememberComposable(-1491663836, SplitRow(appModel, 1), composer)
                        composer.end(false)
                    }
                    else {
                        composer.startReplaceableGroup(-403033928)
                        composer.end(false)
                        content = null
                    }
                    ListSections.show(id, null, content, composer, 0, 2)
                }
                else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}

/* The readable names ScreenContentFunction uses for these calls. */
private fun ComposerImpl.skipping(flags: Int, parametersChanged: Boolean): Boolean = O(flags, parametersChanged)

private fun ComposerImpl.end(isNode: Boolean) = p(isNode)

private object Lambdas {
    fun rememberComposable(key: Int, block: Any, composer: ComposerImpl): ComposableLambda = m1.k_2.d(key, block, composer)
}

private object Preconditions {
    fun stringResFormat(id: Int, formatArgs: Array<Any?>, composer: ComposerImpl): String = od.b_2.Y(id, formatArgs, composer)
}

private object ListSections {
    fun show(text: String, modifier: androidx.compose.ui.Modifier?, trailing: ComposableLambda?, composer: ComposerImpl, changed: Int, defaults: Int) =
        u9.d_2.d(text, modifier, trailing, composer, changed, defaults)
}
