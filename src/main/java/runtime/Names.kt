@file:JvmName("RuntimeNames")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package runtime

import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.MutableState

/*
 * Readable aliases of the Compose runtime used by lambdas/ScreenContentFunction.kt -> the real API.
 * Mapping only, the same approach as c1/Names.kt (which explains it).
 */

typealias ComposerImpl = Composer
typealias BooleanState = MutableState<Any?>

object ComposerCompanion {
    @JvmField val empty: Any = Composer.Empty
}

/** shouldExecute(parametersChanged, flags) of the newer runtime; 1.7 keeps only the skip rule. */
fun Composer.skipping(flags: Int, parametersChanged: Boolean): Boolean = parametersChanged || !skipping
/** ComposerImpl.end(isNode): closes a node or a replaceable group. */
fun Composer.end(isNode: Boolean) = if (isNode) endNode() else endReplaceableGroup()
val Composer.currentCompositeKeyHash: Int get() = compoundKeyHash
fun Composer.currentRecomposeScope(): CompositionLocalMap = currentCompositionLocalMap

/** Updater.set / Updater.reconcile under the names the code uses. */
@Suppress("UNCHECKED_CAST")
object FrameClock {
    @JvmStatic fun setValue(composer: Composer, value: Any?, block: Function2<*, *, *>) =
        c1.UpdaterCalls.set(composer, value, block as Function2<Any?, Any?, Unit>)
    @JvmStatic fun runUpdate(composer: Composer, block: Function1<*, *>) =
        c1.UpdaterCalls.reconcile(composer, block as Function1<Any?, Unit>)
}
