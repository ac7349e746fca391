/* R8 name of lifecycle-runtime-compose's LifecycleStopOrDisposeEffectResult (package e). Mapping only; see c1/Names.kt. */
package e

typealias EffectHandle = androidx.lifecycle.compose.LifecycleStopOrDisposeEffectResult
