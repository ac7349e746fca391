/*
 * Names app.lifecycle.LifecycleEffectObserver (a copy of lifecycle-runtime-compose's LifecycleStartEffect observer)
 * gives the real lifecycle-runtime-compose types. Mapping only; see c1/Names.kt for the rules.
 */
package app.lifecycle

import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.lifecycle.compose.LifecycleStopOrDisposeEffectResult

typealias LifecycleTarget = LifecycleStartStopEffectScope

/** The stop-or-dispose block the start effect returned. */
fun LifecycleStopOrDisposeEffectResult.dispose() = runStopOrDisposeEffect()
