package a3

import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics

/** SemanticsModifierKt: a = Modifier.semantics(mergeDescendants, properties) (mapping only). */
object n_2 {
    /**
     * Both function types are Function1 at runtime, so the unchecked cast succeeds and the
     * receiver arrives as the lambda's argument.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun a(modifier: Modifier, mergeDescendants: Boolean, properties: (Any?) -> Unit): Modifier =
        modifier.semantics(mergeDescendants, properties as SemanticsPropertyReceiver.() -> Unit)
}
