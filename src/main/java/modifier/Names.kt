package modifier

import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize

/* Readable aliases of Compose UI used by lambdas/ScreenContentFunction.kt -> the real API (mapping only). */

object Alignments {
    @JvmField val start: Alignment.Horizontal = Alignment.Start
    @JvmField val centerHorizontally: Alignment.Horizontal = Alignment.CenterHorizontally
}

object ComposedModifier {
    @JvmStatic fun materialize(composer: Composer, modifier: Modifier): Modifier = composer.materialize(modifier)
}
