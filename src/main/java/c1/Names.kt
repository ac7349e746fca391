/*
 * R8 names of the Compose runtime (package c1) -> the real androidx.compose.runtime API. Mapping only, no logic.
 *
 * How the project's compiled-form Compose code builds against the real Compose 1.7.0 (applies to every mapping
 * package: c1, s1, s2, d0, y, w, w1, v, b0, j0, d3, o3, z0, z1, fa, a, wb, jb, c0, e0, ...):
 *  - An R8 name of a library TYPE is a Kotlin typealias in its R8 package (`typealias m0_2 = Composer`), so Kotlin
 *    callers keep their lines. Java has no aliases: Java compiled-form files name the real type in place.
 *  - An R8 name of a MEMBER of a library type (`composer.X(key)`, `modifier.d(other)`) is a Kotlin extension in the
 *    same package; a Kotlin caller adds one import line (`import c1.*`). Java calls the real member in place.
 *  - An R8 name of a STATIC FACADE (R8-merged top-level functions, `c1.j_2.x(...)`, `y.n_2.f(...)`) is a class of that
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
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.ScopeUpdateScope
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater

typealias p_2 = Composer
typealias m0_2 = Composer
typealias c3_2 = State<*>
typealias i1_2 = MutableState<Any?>
typealias e2_2 = ScopeUpdateScope
typealias y1_2 = CompositionLocalMap
typealias d3_2 = ProvidableCompositionLocal<*>
/** The type of Composer.Empty. */
typealias f_2 = Any

/** Composer.Companion: `a` = Composer.Empty. */
object o_2 {
    @JvmField val a: Any = Composer.Empty
}

fun Composer.X(key: Int): Composer = startRestartGroup(key)
fun Composer.r(): ScopeUpdateScope? = endRestartGroup()
fun Composer.W(key: Int) = startReplaceGroup(key)
/** ComposerImpl.end(isNode): closes a node (endNode) or a group (endReplaceGroup). */
fun Composer.p(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()
fun Composer.R() = skipToGroupEnd()
/** Composer.shouldExecute(parametersChanged, flags) of Compose 1.8, as [O]. */
fun Composer.shouldExecute(parametersChanged: Boolean, flags: Int): Boolean = parametersChanged || !skipping
/** shouldExecute(parametersChanged, flags); 1.7 has no pausable composition, so only the skip rule is left. */
fun Composer.O(flags: Int, parametersChanged: Boolean): Boolean = parametersChanged || !skipping
fun Composer.L(): Any? = rememberedValue()
fun Composer.g0(value: Any?) = updateRememberedValue(value)
fun Composer.f(value: Any?): Boolean = changed(value)
fun Composer.h(value: Any?): Boolean = changedInstance(value)
fun Composer.g(value: Boolean): Boolean = changed(value)
fun Composer.e(value: Long): Boolean = changed(value)
fun Composer.c(value: Float): Boolean = changed(value)
fun Composer.d(value: Int): Boolean = changed(value)
fun Composer.j(local: CompositionLocal<*>): Any? = consume(local)
fun Composer.l(): CompositionLocalMap = currentCompositionLocalMap
val Composer.T: Int get() = compoundKeyHash
fun Composer.Z() = startReusableNode()
val Composer.S: Boolean get() = inserting
fun Composer.k(factory: () -> Any?) = createNode(factory)
fun Composer.j0() = useNode()

/** RecomposeScopeImpl.block: the restart lambda, set through updateScope. */
var ScopeUpdateScope.d: Function2<*, *, *>?
    get() = throw UnsupportedOperationException("write-only")
    @Suppress("UNCHECKED_CAST")
    set(block) = updateScope(block as (Composer, Int) -> Unit)

/** Updater.set and Updater.reconcile (the Updater's constructor is @PublishedApi internal). */
object UpdaterCalls {
    @JvmStatic fun <T, V> set(composer: Composer, value: V, block: Function2<T, V, Unit>) =
        Updater<T>(composer).set(value, block)
    @JvmStatic fun <T> reconcile(composer: Composer, block: Function1<T, Unit>) = Updater<T>(composer).reconcile(block)
}
