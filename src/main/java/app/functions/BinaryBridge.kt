/*
 * Packages many one-argument functions into a single class. An instance stores a kind number and a
 * captured value, and each call to invoke picks a branch by kind. It casts the stored value and
 * the incoming argument to the types that branch expects, then forwards them. Kinds 0 through 22
 * only hand both to a static a method of another type, while kinds 23 through 28 and the final
 * branch carry their own steps. A mismatch between kind and the runtime types of value or arg
 * shows up as a ClassCastException at the cast, not at construction.
 */
package app.functions

import android.content.Context
import android.graphics.Bitmap
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import com.monetization.ads.mediation.base.MediatedAdRequestError
import t2.m0_2
import yads.bm1
import yads.bq0
import yads.d02
import yads.d52
import yads.dm4
import yads.ec5
import yads.ej1
import yads.g91
import yads.gf
import yads.hd3
import yads.l74
import yads.o93
import yads.pm2
import yads.q03
import yads.qj4
import yads.qm2
import yads.rp
import yads.rr3
import yads.tg1
import yads.up1
import yads.vc3
import yads.vl3
import yads.ww0
import yads.x14
import yads.xb5
import yads.xq
import yads.xz1
import yads.ya3
import yads.yi1
import yads.yv1
import yads.z71
import yads.za3
import yads.zf3
import yads.zu1
import yads.zv1

class BinaryBridge(
    @JvmField val kind: Int,
    @JvmField val value: Any?,
) : (Any?) -> Any? {

    /**
     * Accepts a third argument but keeps only kind and value, so instances built through it behave
     * exactly like those built with two arguments.
     */
    constructor(kind: Int, value: Any?, extra: Any?) : this(kind, value)

    /**
     * Any kind not listed, including negative numbers, falls through to the last branch and must
     * then hold a t0.s_2 value.
     */
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> bm1.a(value as zu1, arg as Spanned)
        1 -> d52.a(value as d52, arg as Int)
        2 -> dm4.a(value as ic.y1_2, arg as Throwable)
        3 -> ec5.a(value as ec5, arg as xb5)
        4 -> gf.a(value as gf, arg as Throwable)
        5 -> hd3.a(value as hd3, arg as zf3)
        6 -> o93.a(value as o93, arg as vl3)
        7 -> q03.a(value as q03, arg as String)
        8 -> qm2.a(value as cc.d_2, arg as pm2)
        9 -> rp.a(value as rp, arg as Throwable)
        10 -> rr3.a(value as Context, arg as l74)
        11 -> tg1.a(value as bq0, arg as d02)
        12 -> up1.a(value as up1, arg as String)
        13 -> vc3.a(value as vc3, arg as MediatedAdRequestError)
        14 -> ww0.a(value as qj4, arg as Bitmap)
        15 -> x14.a(value as Set<*>, arg as yads.v5_2)
        // Kinds 16 and 17 both call xq.a; the overload is chosen at compile time from the View and
        // Double or the ViewGroup and Boolean argument types.
        16 -> xq.a(value as View, arg as Double)
        17 -> xq.a(value as ViewGroup, arg as Boolean)
        18 -> xz1.a(value as xz1, arg as xb5)
        19 -> yi1.a(value as ej1, arg as Boolean)
        20 -> yv1.a(value as yv1, arg as zv1)
        21 -> z71.a(value as g91, arg as Boolean)
        22 -> za3.a(value as za3, arg as ya3)
        23 -> {
            val connection = value as q0.c_2
            val host = arg as m0.a_2
            // Calls the function stored in connection.s with the host and the result of s2.l.h
            // applied to the connection and m0_2.b; the branch returns Unit whatever that call
            // returns.
            connection.s.invoke(host, s2.l.h(connection, m0_2.b))
            Unit
        }
        24 -> {
            val application = value as m0.a_2
            // Reverses the usual roles: the captured value is the argument, and the incoming arg
            // is the function that receives it.
            val placement = arg as (Any?) -> Any?
            placement(application)
            Unit
        }
        25 -> {
            val item = value as BinaryBridge
            // A null child also fails the check below and throws, since null is not an instance of
            // q0.a_2; on success the nested bridge is applied to child.q and the branch reports
            // true.
            val child = arg as s2.h2_2?
            if (child !is q0.a_2) {
                throw IllegalStateException("TextContextMenuDataNode.TraverseKey key must only be attached to instances of TextContextMenuDataNode.")
            }
            item(child.q)
            true
        }
        26 -> {
            val scopedValue = value as q1.r_2
            // Reads and writes of scopeMap.c in this branch happen under the lock on
            // scopedValue.g, so two concurrent callers cannot both see c as null and each create a
            // t.y_2.
            synchronized(scopedValue.g) {
                // Both i and its b must be non-null here; the double-bang throws a
                // NullPointerException otherwise.
                val scopeMap = scopedValue.i!!
                val scope = scopeMap.b!!
                val token = scopeMap.d
                var observed = scopeMap.c
                if (observed == null) {
                    observed = t.y_2()
                    scopeMap.c = observed
                    // The new t.y_2 is stored in c and passed with the scope to f.m, so that
                    // pairing happens only when c was null; later calls reuse the stored object.
                    scopeMap.f.m(scope, observed)
                }
                scopeMap.b(arg, token, scope, observed)
            }
            Unit
        }
        27 -> {
            val callback = value as qc.b_2
            val error = arg as Throwable?
            callback.f(null)
            Unit
        }
        28 -> {
            // Returns a newly constructed g0.u_2 built from the constant 5 and the status.
            val status = value as r0.c_2
            val scope = arg as c1.f0_2?
            g0.u_2(5, status)
        }
        else -> {
            val lambda = value as t0.s_2
            val node = arg as i3.g_2
            lambda.a(node)
            Unit
        }
    }
}
