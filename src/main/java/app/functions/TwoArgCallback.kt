/*
 * Packages many one-argument functions that each capture two values. invoke picks a branch by kind
 * and casts first, second and the incoming arg. It then either forwards all three to a static
 * method or runs steps specific to that branch. Several branches keep state across calls in the
 * captured Ref holders, so repeated invocations of one instance see each other's writes. A wrong
 * runtime type for any of the three fails at its cast with a ClassCastException.
 */
package app.functions

import android.content.Context
import android.text.Editable
import android.util.DisplayMetrics
import android.view.View
import app.settings.SettingsContext
import app.settings.SettingsListTitle
import app.settings.SettingsStateItems
import app.settings.LanguageListContent
import kotlin.jvm.internal.Ref
import yads.a71
import yads.bq0
import yads.ec5
import yads.gc5
import yads.hd3
import yads.hu0
import yads.hx
import yads.ic5
import yads.iu0
import yads.lx
import yads.m72
import yads.mr1
import yads.n61
import yads.s01
import yads.s85
import yads.t85
import yads.tx0
import yads.ux0
import yads.wz1
import yads.x71
import yads.xb5
import yads.xg1
import yads.xq
import yads.y61
import yads.yt
import yads.z23
import yads.zb5
import yads.zf3
import yads.zg1

class TwoArgCallback(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> ec5.a(first as ec5, second as (Any?) -> Any?, arg as xb5)
        1 -> hd3.a(first as m72, second as hd3, arg as zf3)
        2 -> hu0.a(first as Int?, second, arg as List<*>)
        3 -> hx.a(first as lx, second as hx, arg as Throwable)
        4 -> ic5.a(first as ic5, second as String, arg as xb5)
        5 -> iu0.a(first as bq0, second as (Any?) -> Any?, arg as xb5)
        6 -> n61.a(first as n61, second as a71, arg as y61)
        7 -> s01.a(first as mr1, second as DisplayMetrics, arg as Long)
        8 -> t85.a(first as kotlin.jvm.internal.v_2, second as s85, arg as xb5)
        9 -> tx0.a(first as tx0, second as View, arg as Double)
        10 -> x71.a(first as x71, second as (Any?) -> Any?, arg as Editable)
        11 -> xq.b(first as ux0, second as yt, arg as View)
        12 -> z23.a(first as Context, second as String, arg as String)
        13 -> zb5.a(first as zb5, second as gc5, arg as String)
        14 -> zg1.a(first as wz1, second as String, arg as xg1)
        15 -> {
            val state = first as Ref.IntRef
            val otherState = second as Ref.IntRef
            val scope = arg as fc.g_2
            // state uses -1 as a not-yet-set marker, so only the first call stores the c field
            // from hd.l.D0, while otherState is rewritten on every call with d plus one; if D0
            // yields c=2 and d=5, state becomes 2 and otherState 6.
            if (state.element == -1) {
                val range = (scope as fc.i_2).a
                state.element = hd.l.D0(range.start(), range.end()).c
            }
            val range = (scope as fc.i_2).a
            val endExclusive = hd.l.D0(range.start(), range.end()).d + 1
            otherState.element = endExclusive
            ""
        }
        16 -> {
            val initialClock = first as () -> Any?
            val clock = second as (() -> Any?)?
            val scope = arg as n0.g_2?
            initialClock()
            // initialClock always runs first; a null clock counts as true, so the scope is closed,
            // and scope must then be non-null or the double-bang throws.
            val shouldClose = if (clock != null) clock() as Boolean else true
            if (shouldClose) {
                scope!!.close()
            }
            Unit
        }
        17 -> {
            val owner = first as w.e0_2
            val state = second as w.c0_2
            val rawResult = arg as c1.f0_2?
            val parent = owner.a
            // parent.b(state) runs before owner.b is set to true, and the branch returns the
            // c7.f_2 built from 6, the owner and the state.
            parent.b(state)
            owner.b.setValue(true)
            c7.f_2(6, owner, state)
        }
        18 -> {
            // Starts ic.d0_2.u with UNDISPATCHED and a new w.f1_2 around the provider, then
            // returns a new w.g1_2.
            val launcher = first as ic.a0_2
            val provider = second as w.h1_2
            val scope = arg as c1.f0_2?
            ic.d0_2.u(launcher, null, ic.c0_2.UNDISPATCHED, w.f1_2(provider, null), 1)
            w.g1_2()
        }
        19 -> {
            // Kinds 19 and 20 add the listener to list i or list j before building the returned
            // c7.f_2 with codes 9 and 7 respectively.
            val m = first as w.h1_2
            val listener = second as w.d1_2
            val rawResult = arg as c1.f0_2?
            m.i.add(listener)
            c7.f_2(9, m, listener)
        }
        20 -> {
            val m = first as w.h1_2
            val listener = second as w.h1_2
            val rawResult = arg as c1.f0_2?
            m.j.add(listener)
            c7.f_2(7, m, listener)
        }
        21 -> {
            val state = first as w.h1_2
            val listener = second as w.b1_2
            val scope = arg as c1.f0_2?
            c7.f_2(8, state, listener)
        }
        22 -> {
            val prefsName = first as String
            val encodedValue = second as String
            // d and c are applied to the editor before the key is written, so encodedValue is
            // stored only after the editor has been given prefsName.
            val editor = arg as a3.y_2
            a3.w_2.d(editor, 0)
            a3.w_2.c(editor, prefsName)
            val key = a3.u_2.b
            val property = a3.w_2.a[0]
            editor.a(key, encodedValue)
            Unit
        }
        // Builds a new LanguageListContent on every call and applies it to arg.
        23 -> LanguageListContent(first as SettingsContext, second as SettingsListTitle).invoke(arg)
        24 -> {
            // Passes onResolved to renderModel.b for every arg, including null; the final branch
            // does the same with a b0.j_2.
            val renderModel = first as b0.k_2
            val onResolved = second as b0.l
            val error = arg as Throwable?
            renderModel.b(onResolved)
            Unit
        }
        25 -> {
            val renderedTemplate = first as z1.i_2
            val listener = second as z1.p_2
            val scope = arg as s2.j0_2
            // scope.b() runs before b2.d_2.x receives the scope, the template and the listener;
            // kind 26 does the same with the f field of a z1.f0_2.
            scope.b()
            b2.d_2.x(scope, renderedTemplate, listener, 0.0f, null, 60)
            Unit
        }
        26 -> {
            val renderedTemplate = first as z1.f0_2
            val costEstimate = second as z1.p_2
            val scope = arg as s2.j0_2
            scope.b()
            b2.d_2.x(scope, renderedTemplate.f, costEstimate, 0.0f, null, 60)
            Unit
        }
        27 -> {
            val fetchResult = first as j2.b_2
            val state = second as Ref.BooleanRef
            val scope = arg as y.j0_2
            val home = scope.C(fetchResult)
            // The Ref acts as a sticky flag: once any call sets it true it stays true, and the
            // branch returns its negation. Starting from false, a call where C returns true stores
            // true and returns false, and every later call returns false. Kind 28 does the same
            // through D0.
            val newState = state.element || home
            state.element = newState
            !newState
        }
        28 -> {
            val fetchResult = first as m2.w_2
            val state = second as Ref.BooleanRef
            val scope = arg as y.j0_2
            val home = scope.D0(fetchResult)
            val newState = state.element || home
            state.element = newState
            !newState
        }
        else -> {
            val renderModel = first as b0.k_2
            val onResolved = second as b0.j_2
            val error = arg as Throwable?
            renderModel.b(onResolved)
            Unit
        }
    }
}
