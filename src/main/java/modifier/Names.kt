package modifier

import androidx.compose.ui.Alignment

/* Readable aliases of Compose UI used by lambdas/ScreenContentFunction.kt -> the real API (mapping only). */

object Alignments {
    @JvmField val start: Alignment.Horizontal = Alignment.Start
    @JvmField val centerHorizontally: Alignment.Horizontal = Alignment.CenterHorizontally
}
