/*
 * Lets one object serve several callback interfaces. The constructor stores an int selector and
 * one untyped target, and each override casts that target to the type it needs and forwards its
 * arguments. Only invoke reads hit_path; the other overrides ignore it, so an instance only works
 * through the override that matches its target's type, and any other override throws
 * ClassCastException on the cast.
 */
package app.functions

import android.view.Display
import h.b_2
import m9.VpnPermissionLauncher
import app.ui2.PermissionResultHandler
import yads.d93
import yads.fk5
import yads.jw
import yads.lb0
import yads.mn0
import yads.r13
import yads.rg3
import yads.sd1
import yads.si5
import yads.t34
import yads.tl5
import yads.ux1
import yads.vz3
import yads.xi5
import yads.xx1
import yads.z84

class MultiCallbackHandler(
    @JvmField val hit_path: Int,
    @JvmField val pointerTimestamp_client: Any?
) : jw, r13, sd1, tl5, si5, b_2 {
    /**
     * Branch 0 calls a method on the target itself, branches 1 to 4 pass target and result to the
     * ux1.a overload picked by the cast type, and every other hit_path goes to xx1.a.
     */
    override fun invoke(result_of_method_1: Any?) {
        when (hit_path) {
            0 -> (pointerTimestamp_client as ux1).a(result_of_method_1 as t34)
            1 -> ux1.a(pointerTimestamp_client as rg3, result_of_method_1 as t34)
            2 -> ux1.a(pointerTimestamp_client as mn0, result_of_method_1 as t34)
            3 -> ux1.a(pointerTimestamp_client as lb0, result_of_method_1 as t34)
            4 -> ux1.a(pointerTimestamp_client as fk5, result_of_method_1 as t34)
            else -> xx1.a(pointerTimestamp_client as d93, result_of_method_1 as t34)
        }
    }

    override fun a(first: Long, second: Long, third: Long) {
        (pointerTimestamp_client as z84).a(first, second, third)
    }

    // An activity result of -1 means the request was granted
    override fun b(result_of_method: Any?) {
        val launcher = pointerTimestamp_client as VpnPermissionLauncher
        val result = result_of_method as h.a_2
        (launcher.appSettingsFlow as PermissionResultHandler).invoke(result.c == -1)
    }

    // Removes the first registered entry equal to this handler's target
    override fun d() {
        val observer = pointerTimestamp_client as wb.e_2
        synchronized(q1.l.c) {
            val observers = q1.l.h as Iterable<*>
            val remaining = ArrayList<Any?>(kb.o_2.m0(observers, 10))
            var removed = false
            for (item in observers) {
                var keep = true
                // The removed flag limits removal to the first equal entry, so with entries [A, B,
                // A] and target A the registry becomes [B, A].
                if (!removed && item == observer) {
                    removed = true
                    keep = false
                }
                if (keep) {
                    remaining.add(item)
                }
            }
            // A new list is assigned rather than the old one being edited in place, so a caller
            // that already holds the old list keeps seeing it unchanged.
            q1.l.h = remaining
        }
    }

    override fun a() {
        vz3.a(pointerTimestamp_client as vz3)
    }

    override fun c(display: Display) {
        (pointerTimestamp_client as xi5).a(display)
    }
}
