/* R8 names of Compose foundation.lazy (package f0) -> the real API. Mapping only; see c1/Names.kt for the rules. */
package f0

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable

typealias c_2 = LazyItemScope

/**
 * LazyListScope's static members: a = item$default (no key, no content type). Kotlin files that use g_2 as the
 * type import `androidx.compose.foundation.lazy.LazyListScope` instead.
 */
object g_2 {
    @JvmStatic fun a(scope: LazyListScope, content: Any) = scope.item(content = itemContent(content))
}

/**
 * The content as the item's function type, unchecked: a Kotlin `as` to a function type checks the arity the object
 * reports, and a ComposableLambdaImpl reports 2 (its first interface) whatever it is called with.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> itemContent(content: Any): T = content as T
