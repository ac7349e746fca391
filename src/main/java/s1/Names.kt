/* R8 names of Compose ui Modifier/Alignment (package s1) -> the real API. Mapping only; see c1/Names.kt for the rules. */
package s1

import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize

typealias p_2 = Modifier
typealias m_2 = Modifier.Companion
typealias f_2 = Alignment.Vertical

/** Modifier.then */
fun Modifier.d(other: Modifier): Modifier = then(other)

/** Modifier.Companion, the empty modifier. */
val Modifier.Companion.a: Modifier.Companion get() = this

/** Alignment.Companion values. */
object b_2 {
    @JvmField val g: Alignment = Alignment.Center
    @JvmField val l: Alignment.Vertical = Alignment.Top
    @JvmField val n: Alignment.Horizontal = Alignment.Start
}

/** ComposedModifierKt: c = materializeModifier. */
object a_2 {
    @JvmStatic fun c(composer: Composer, modifier: Modifier): Modifier = composer.materialize(modifier)
}
