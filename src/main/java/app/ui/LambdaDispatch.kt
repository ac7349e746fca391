/*
 * Runs one of several three-argument bodies, chosen by kind. Each body casts captured and the
 * arguments to the types it expects, so a wrong type throws ClassCastException. Most bodies call
 * into another object and return Unit. Body 5 returns a Boolean that tells whether a selection
 * change was applied. Bodies 6 and 9 work through composer groups and remembered slots.
 */
package app.ui

import app.zennoza.vpn.R
import app.zennoza.vpn.data.api.OwnAd
import app.functions.SwitchCallback
import app.settings.SettingsItemLambda
import yads.bn2
import yads.d9
import yads.un
import yads.yd3

/**
 * Three-argument lambdas merged into one class. [kind] selects the body and [captured] holds the value it closes over.
 */
class LambdaDispatch(
    val kind: Int,
    val captured: Any?,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * owner is not stored. Only mutex is captured, and it is run under kind 3.
     */
    constructor(
        mutex: qc.b_2,
        owner: qc.a_2,
    ) : this(3, mutex)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        arg1: Any?,
        arg2: Any?,
        arg3: Any?,
    ): Any? =
        when (kind) {
            0 -> {
                val state = captured as k0.x0
                // Only arg2 is read here. The change's c value is passed on with the constant
                // v0.y_2.d.
                val change = arg2 as m2.w_2
                state.d.a(change.c, v0.y_2.d)
                Unit
            }
            // Passes arg1 as a nullable Throwable and drops the function's result.
            1 -> {
                (captured as (Throwable?) -> Any?).invoke(arg1 as Throwable?)
                Unit
            }
            // Returns whatever bn2.a returns, unlike the bodies that return Unit.
            2 -> bn2.a(captured as bn2, arg1 as un, arg2 as d9, arg3 as yd3)
            // Clears the owner reference before releasing.
            3 -> {
                val mutex = captured as qc.b_2
                qc.b_2.g.set(mutex, null)
                mutex.f(null)
                Unit
            }
            4 -> {
                (captured as qc.f_2).b()
                Unit
            }
            5 -> {
                val selectionState = captured as t0.f_2
                var start = arg1 as Int
                var end = arg2 as Int
                val adjustOnly = arg3 as Boolean
                // Outside adjust-only mode the offsets are transformed ones, mapped back to the
                // original text.
                if (!adjustOnly) {
                    start = selectionState.w.b(start)
                }
                if (!adjustOnly) {
                    end = selectionState.w.b(end)
                }
                var applied = true
                // When v is false, nothing changes and the result is false.
                if (selectionState.v) {
                    // The current range is packed as start in the high and end in the low 32 bits.
                    val selection = selectionState.t.b
                    // For example, a packed value of (3 shl 32) or 7 stands for 3..7. A request
                    // for start 3 and end 7 matches it, so nothing is applied and false is
                    // returned.
                    if (start != (selection shr 32).toInt() || end != (selection and 0xffffffffL).toInt()) {
                        // Both offsets must lie between 0 and the text length, in either order.
                        // With length 5, (5, 2) passes, but (-1, 2) and (2, 6) do not.
                        if (minOf(start, end) >= 0 && maxOf(start, end) <= selectionState.t.a.d.length) {
                            if (!adjustOnly && start != end) {
                                selectionState.x.h(true)
                            } else {
                                val manager = selectionState.x
                                manager.t(false)
                                manager.q(k0.j0_2.None)
                            }
                            // Sends the current text t.a, together with the range built from start
                            // and end, to the u.v callback.
                            selectionState.u.v.invoke(i3.r_2(selectionState.t.a, d3.e0_2.b(start, end), null))
                        } else {
                            // When an offset is out of range, the selection is left as it is, but
                            // the manager is still reset.
                            val manager = selectionState.x
                            manager.t(false)
                            manager.q(k0.j0_2.None)
                            applied = false
                        }
                    } else {
                        applied = false
                    }
                } else {
                    applied = false
                }
                applied
            }
            6 -> {
                val manager = captured as v0.y0_2
                val modifier = arg1 as s1.p_2
                val composer = arg2 as c1.m0_2
                // W here is paired with the p(false) call at the end, on the only path through
                // this body.
                composer.W(1980580247)
                val density = composer.j(t2.l1_2.h) as p3.c_2
                // Each L call reads the next remembered slot, and the c1.o_2.a sentinel marks a
                // slot as empty. The three reads must therefore stay in this order.
                var sizeSlot = composer.L()
                val empty = c1.o_2.a
                if (sizeSlot === empty) {
                    sizeSlot = c1.j_2.q(p3.l(0L))
                    composer.g0(sizeSlot)
                }
                val size = sizeSlot as c1.i1_2
                // The first callback is rebuilt when the manager changes and the second when
                // density changes. Both callbacks share the one size slot.
                val managerChanged = composer.h(manager)
                var firstCallback = composer.L()
                if (managerChanged || firstCallback === empty) {
                    firstCallback = SwitchCallback(8, manager, size)
                    composer.g0(firstCallback)
                }
                val densityChanged = composer.f(density)
                var secondCallback = composer.L()
                if (densityChanged || secondCallback === empty) {
                    secondCallback = v0.b1_2(density, size, 0)
                    composer.g0(secondCallback)
                }
                val result =
                    s1.a_2.a(
                        modifier,
                        k0.k1_2(3, firstCallback as () -> Any?, secondCallback as (Any?) -> Any?),
                    )
                composer.p(false)
                result
            }
            // Kind 7 goes to SettingsItemLambda, just as unmatched kinds do.
            7 -> SettingsItemLambda(7, captured).invoke(arg1, arg2, arg3)
            8 -> {
                // Only captured and arg2 are used. The constant 8 is passed as given.
                hd.l.F(captured as w7.b0_2, arg2 as c1.p_2, 8)
                Unit
            }
            9 -> {
                val ad = captured as OwnAd
                val composer = arg2 as c1.p_2
                val changed = arg3 as Int
                val composerImpl = composer as c1.m0_2
                // Because infix and binds tighter than !=, the second argument is (changed and 17)
                // != 16. When O returns false, R runs instead of the content.
                if (composerImpl.O(changed and 1, changed and 17 != 16)) {
                    composerImpl.W(1331831734)
                    val title = ad.e
                    // When fc.l.d0(title) is true, the label comes from the ad_open string
                    // resource. Otherwise the ad's e value is used as it is.
                    val label = if (fc.l.d0(title)) od.b_2.Z(composer, R.string.ad_open) else title
                    // The group closes before the text call, so only the label lookup sits inside
                    // it.
                    composerImpl.p(false)
                    z0.h1_2.b(
                        label,
                        null,
                        0L,
                        a.a_2.x(17),
                        h3.k_2.h,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        1597440,
                        0,
                        262062,
                    )
                } else {
                    composerImpl.R()
                }
                Unit
            }
            else -> SettingsItemLambda(kind, captured).invoke(arg1, arg2, arg3)
        }
}
