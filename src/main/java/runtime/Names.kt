@file:JvmName("RuntimeNames")

package runtime

import androidx.compose.runtime.Composer

/*
 * The newer Compose runtime's shouldExecute, which lambdas/ScreenContentFunction.kt calls, on Compose 1.7.0.
 * Mapping only, the same approach as c1/Names.kt (which explains it).
 */

/** shouldExecute(parametersChanged, flags) of the newer runtime; 1.7 keeps only the skip rule. */
fun Composer.shouldExecute(parametersChanged: Boolean, flags: Int): Boolean = parametersChanged || !skipping
