/*
 * Adapts a two-argument composable to the three-argument function a lazy list item takes; the item
 * scope is ignored and the content always receives changed flags of zero.
 */
package app.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import c1.shouldExecute

// Content of a lazy list `item { }`: runs the wrapped composable unless the composer may skip it.
internal class ItemContentLambda(
    private val content: (Composer, Int) -> Any?,
    private val variant: Int,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        when (variant) {
            0 -> {
                // The first argument is false only when bit 4 of changed is set and bit 0 is
                // clear: changed 16 gives false, while 0 or 17 gives true.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    content(composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    content(composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
