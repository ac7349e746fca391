@file:JvmName("RuntimeNames")
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package runtime

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

/*
 * Readable aliases of the Compose runtime used by lambdas/ScreenContentFunction.kt -> the real API.
 * Mapping only, the same approach as c1/Names.kt (which explains it).
 */

typealias BooleanState = MutableState<Any?>

/** ComposerImpl.end(isNode): closes a node or a replaceable group. */
fun Composer.end(isNode: Boolean) = if (isNode) endNode() else endReplaceableGroup()
val Composer.currentCompositeKeyHash: Int get() = compoundKeyHash

/** Updater.set / Updater.reconcile for the node setters, whose types are not spelled out. */
@Suppress("UNCHECKED_CAST")
object Updaters {
    @JvmStatic fun set(composer: Composer, value: Any?, block: Function2<*, *, *>) =
        c1.UpdaterCalls.set(composer, value, block as Function2<Any?, Any?, Unit>)
    @JvmStatic fun reconcile(composer: Composer, block: Function1<*, *>) =
        c1.UpdaterCalls.reconcile(composer, block as Function1<Any?, Unit>)
}
