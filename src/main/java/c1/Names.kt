/*
 * R8 names of the Compose runtime (package c1) -> the real androidx.compose.runtime API. Mapping only, no logic.
 *
 * How the project's compiled-form Compose code builds against the real Compose 1.7.0 (applies to every mapping
 * package: c1, s2, d0, y, w, v, b0, j0, d3, o3, z0, z1, fa, a, wb, jb, c0, e0, ...):
 *  - An R8 name of a library TYPE is a Kotlin typealias in its R8 package (`typealias x0 = MeasurePolicy` in d0), so Kotlin
 *    callers keep their lines. Java has no aliases: Java compiled-form files name the real type in place.
 *  - An R8 name of a MEMBER of a library type (`composer.O(flags, changed)`) is a Kotlin extension in the
 *    same package; a Kotlin caller adds one import line (`import c1.*`). Java calls the real member in place.
 *  - An R8 name of a STATIC FACADE (R8-merged top-level functions, `c1.j_2.x(...)`, `y.n_2.i(...)`) is a class of that
 *    name in its R8 package with the used members only, callable from Kotlin and Java alike: a Kotlin `object`
 *    (@JvmStatic/@JvmField) when its members are plain calls, a Java class when a member calls a @Composable library
 *    function (only Java may pass the composer explicitly; Kotlin code cannot call a @Composable that way).
 *  - Compose value classes (Color, Dp, TextUnit, ...) travel as their raw Long/Float, as in the compiled code; the
 *    mapping boxes them at the real call. A @Composable whose JVM name is mangled (value-class parameters, e.g.
 *    material3 Text) is reached through a source-form twin with the raw parameters in z0/Twins.kt (and the like).
 *  - A name used as a TYPE in Kotlin and as a static FACADE in Java (z1.t_2) is the facade; Kotlin files that use it
 *    as a type import the real type under that name (`import androidx.compose.ui.graphics.Color as t_2`).
 *  - Only names used by files in the build are mapped.
 * The app was compiled against a newer Compose (1.8+: shouldExecute, Long compound key, reconcile of the deactivated
 * node assertion); the members below give the 1.7.0 equivalents.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalComposeApi::class)
@file:JvmName("Composers")

package c1

import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.runtime.Updater

/** Composer.shouldExecute(parametersChanged, flags) of Compose 1.8, as [O]. */
fun Composer.shouldExecute(parametersChanged: Boolean, flags: Int): Boolean = parametersChanged || !skipping
/** shouldExecute(parametersChanged, flags); 1.7 has no pausable composition, so only the skip rule is left. */
fun Composer.O(flags: Int, parametersChanged: Boolean): Boolean = parametersChanged || !skipping

/** RecomposeScopeImpl.block: the restart lambda, set through updateScope. */
var ScopeUpdateScope.d: Function2<*, *, *>?
    get() = throw UnsupportedOperationException("write-only")
    /**
     * Only the setter is usable; reading throws. The cast is unchecked, so a block of any other
     * shape fails only when the runtime invokes it to recompose.
     */
    @Suppress("UNCHECKED_CAST")
    set(block) = updateScope(block as (Composer, Int) -> Unit)

/** Updater.set and Updater.reconcile (the Updater's constructor is @PublishedApi internal). */
object UpdaterCalls {
    // Updater is a value class over the composer, so building one per call keeps no state. set
    // runs the block when the node is inserted or the value differs from the remembered one.
    @JvmStatic fun <T, V> set(composer: Composer, value: V, block: Function2<T, V, Unit>) =
        Updater<T>(composer).set(value, block)
    // reconcile runs the block whatever changed.
    @JvmStatic fun <T> reconcile(composer: Composer, block: Function1<T, Unit>) = Updater<T>(composer).reconcile(block)
}
