/*
 * Bundles many small callbacks into one class. Each instance holds two untyped captured values and
 * an integer kind, and implements several callback interfaces. On each call it casts the values to
 * the types the chosen branch expects and passes them, with the call's own arguments, to a static
 * helper. Only a(index, spec, ids), a() and invoke look at kind; the other methods always use the
 * same casts. A kind paired with values of other types fails with ClassCastException when the
 * callback runs, not when the instance is built.
 */
package app.ads

import android.graphics.Bitmap

import app.zennoza.vpn.data.api.AdCandidate

import home.LocationPermission as LocationPermissionRequester

import c1.s2_2

import yads.ah4
import yads.am0
import yads.bl1
import yads.d93
import yads.fk5
import yads.fm0
import yads.ii2
import yads.im0
import yads.ix2
import yads.ji2
import yads.k05
import yads.lb0
import yads.mn0
import yads.ni2
import yads.oe
import yads.p34
import yads.q03
import yads.q55
import yads.qe
import yads.r13
import yads.rg3
import yads.s13
import yads.s34
import yads.s5_2
import yads.sf4
import yads.si0
import yads.tn5
import yads.u5_2
import yads.v34
import yads.y52
import yads.y65
import yads.yt

class AdListener(
    private val kind: Int,
    private val first: Any,
    private val second: Any,
) : s2_2, u5_2, k05, fm0<qe>, ii2, sf4, s13, r13, h.b_2<Boolean> {

    /**
     * kind 5 treats second as a String; any other kind treats it as an IntArray. The call's
     * arguments are passed unchanged and the helper's list is returned as is.
     */
    override fun a(index: Int, spec: q55, ids: IntArray): List<Any?> {
        return when (kind) {
            5 -> im0.a(
                first as am0,
                second as String,
                index,
                spec,
                ids,
            )

            else -> im0.a(
                first as am0,
                second as IntArray,
                index,
                spec,
                ids,
            )
        }
    }

    /**
     * kind 3 and any kind other than 4 both cast first as s5_2, but they use different helpers;
     * kind 4 casts first as bl1 instead.
     */
    override fun a() {
        when (kind) {
            3 -> {
                ah4.a(
                    first as s5_2,
                    second as ah4,
                )
            }

            4 -> {
                bl1.a(
                    first as bl1,
                    second as yt,
                )
            }

            else -> {
                ix2.a(
                    first as s5_2,
                    second as ix2,
                )
            }
        }
    }

    override fun a(value: Any?, sink: y52) {
        (first as si0).a(
            second as v34<Any?>,
            value as qe,
            sink,
        )
    }

    override fun a(event: tn5) {
        q03.a(
            first as String,
            second as wb.c_2,
            event,
        )
    }

    // Reports the permission result and whether location access now looks permanently denied.
    override fun b(value: Any?) {
        // A null value fails the Boolean cast and throws rather than being read as false.
        val requester = first as LocationPermissionRequester
        requester.onPermissionResult(value as Boolean)
    }

    /**
     * The result is held in target.q. While it is false, each call runs target.j(), recomputes
     * step.a from target.o and the old step.a, and stores the new value. It then sets q to the
     * negation of target.i(target.n, updated + step.b). Once q is true, later calls return at once
     * without repeating this work.
     */
    override fun c(): Boolean {
        val target = first as g0.r0_2
        val step = second as g0.c_2

        if (!target.q) {
            target.j()
            val updated = g0.c_2.a(
                target.o,
                step.a,
            ).also { step.a = it }
            target.q = !target.i(
                target.n,
                updated + step.b,
            )
        }

        return target.q
    }

    /**
     * Unlike the other callbacks, this has to be called directly by name, since it overrides
     * nothing.
     */
    fun publishBitmap(bitmap: Bitmap) {
        ni2.a(
            first as ji2,
            second as ni2,
            bitmap,
        )
    }

    /**
     * Builds a fresh AdCandidateListener on every call, from first as the AdLoader and second as
     * the AdCandidate, and returns whatever its sendEvent returns.
     */
    fun sendEvent(event: String, detail: String?) =
        AdCandidateListener(first as AdLoader, second as AdCandidate).sendEvent(event, detail)

    /**
     * kinds 11 to 18 each fix the type second is cast to, and every other kind casts it as fk5.
     * first is always cast as oe and value as qe, so a null value throws.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            11 -> {
                si0.a(
                    first as oe,
                    second as s34,
                    value as qe,
                )
            }

            12 -> {
                si0.a(
                    first as oe,
                    second as rg3,
                    value as qe,
                )
            }

            13 -> {
                si0.a(
                    first as oe,
                    second as y65,
                    value as qe,
                )
            }

            14 -> {
                si0.a(
                    first as oe,
                    second as mn0,
                    value as qe,
                )
            }

            15 -> {
                si0.a(
                    first as oe,
                    second as d93,
                    value as qe,
                )
            }

            16 -> {
                si0.a(
                    first as oe,
                    second as List<*>,
                    value as qe,
                )
            }

            17 -> {
                si0.a(
                    first as oe,
                    second as p34,
                    value as qe,
                )
            }

            18 -> {
                si0.a(
                    first as oe,
                    second as lb0,
                    value as qe,
                )
            }

            else -> {
                si0.a(
                    first as oe,
                    second as fk5,
                    value as qe,
                )
            }
        }
    }
}
