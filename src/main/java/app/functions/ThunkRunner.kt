/*
 * Packages many zero-argument functions into one class. Each instance stores a kind number and one
 * captured value, and invoke casts that value to the type the chosen branch expects and runs it.
 * Kinds 0 through 21 forward to a static a method, while later kinds read fields of the captured
 * value directly. Kind 23 drains pending sets of changed elements under a lock, and kinds 24 and
 * 25 build input-method objects from a stored Context. The final branch turns two counters into a
 * ratio.
 */
package app.functions

import android.app.Application
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import yads.js5
import yads.m42
import yads.nh
import yads.ni2
import yads.nx2
import yads.o40
import yads.om
import yads.pi0
import yads.qn2
import yads.rl5
import yads.t61
import yads.tg4
import yads.ud1
import yads.v84
import yads.vc0
import yads.vp0
import yads.wn2
import yads.xg0
import yads.y23
import yads.za3
import yads.zh3

class ThunkRunner(
    @JvmField val kind: Int,
    @JvmField val value: Any?,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> js5.a(value as js5)
        1 -> m42.a(value as m42)
        2 -> nh.a(value as nh)
        // The value is cast to ic.y1_2 first and then to ic.g1_2, so it must be an instance of
        // both.
        3 -> ni2.a((value as ic.y1_2) as ic.g1_2)
        4 -> nx2.a(value as nx2)
        5 -> o40.a(value as o40)
        6 -> om.a(value as om)
        7 -> pi0.a(value as pi0)
        8 -> qn2.a(value as qn2)
        9 -> rl5.a(value as rl5)
        10 -> yads.t1_2.a(value as Application)
        // Unlike its neighbours, t61.a takes a leading null before the captured value.
        11 -> t61.a(null, value as t61)
        // Kinds 12 and 13 reach different tg4.a overloads, chosen by the cast type.
        12 -> tg4.a(value as yads.c3_2)
        13 -> tg4.a(value as v84)
        14 -> ud1.a(value as ud1)
        15 -> vc0.a(value as vc0)
        16 -> vp0.a(value as vp0)
        17 -> wn2.a(value as wn2)
        18 -> xg0.a(value as xg0)
        19 -> y23.a(value as y23)
        20 -> za3.a(value as za3)
        21 -> zh3.a(value as zh3)
        22 -> {
            val test: s1.o_2 = value as q0.j_2
            // When p_3 is false the branch returns n0.c_2.b without calling q0.h_2.b.
            if (test.p_3) {
                q0.h_2.b(test)
            } else {
                n0.c_2.b
            }
        }
        23 -> {
            val inputNode = value as q1.r_2
            // Runs each scope map's callback over the elements of its set, then clears the set;
            // repeats while b() returns true.
            do {
                synchronized(inputNode.g) {
                    // The c flag stops a nested pass. A callback that calls back into this branch
                    // on the same thread can re-enter the monitor, but then finds c set and skips
                    // the work. The finally block clears c even if a callback throws.
                    if (!inputNode.c) {
                        inputNode.c = true
                        try {
                            val targetItems = inputNode.f
                            val content = targetItems.c
                            // Only the first e entries of the content array are live, so the loop
                            // stops at e rather than at the array length.
                            val size = targetItems.e
                            for (index in 0 until size) {
                                val invalidateNode = content[index] as q1.q_2
                                val scopedValue = invalidateNode.g
                                val onChanged = invalidateNode.a
                                val elements = scopedValue.b
                                val metadata = scopedValue.a
                                // The metadata array holds one word more than the groups scanned,
                                // so lastGroup is its size minus two; with fewer than two words
                                // nothing is scanned.
                                val lastGroup = metadata.size - 2
                                if (lastGroup >= 0) {
                                    var group = 0
                                    while (true) {
                                        // Each word holds eight control bytes; a byte below 0x80 marks a used slot.
                                        var word = metadata[group]
                                        if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                            // group minus lastGroup is negative for every group
                                            // before the last, giving 8 slots, and zero on the
                                            // last, giving 7; with three metadata words, group 0
                                            // scans 8 slots and group 1 scans 7.
                                            val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                                            for (slot in 0 until slotCount) {
                                                if ((word and 0xffL) < 128L) {
                                                    // Each group covers eight elements, so slot 2 of
                                                    // group 1 maps to element index 10.
                                                    onChanged(elements[(group shl 3) + slot])
                                                }
                                                // Shifting by eight brings the next control byte
                                                // into the low bits for the next slot test.
                                                word = word shr 8
                                            }
                                            // Only the last group scans fewer than eight slots, so
                                            // this break ends the scan after it.
                                            if (slotCount != 8) {
                                                break
                                            }
                                        }
                                        if (group == lastGroup) {
                                            break
                                        }
                                        group++
                                    }
                                }
                                // b() runs only after every used element of that set has been
                                // passed to onChanged.
                                scopedValue.b()
                            }
                        } finally {
                            inputNode.c = false
                        }
                    }
                }
            } while (inputNode.b())
            Unit
        }
        24 -> {
            val adjustPanState = value as t0.j_2
            val stateFor = adjustPanState.b.context
            // A null service makes this cast throw, since the target type is non-null.
            stateFor.getSystemService("input_method") as InputMethodManager
        }
        25 -> {
            val system = value as t0.r_2
            val context = system.a
            // Each call creates a new BaseInputConnection for the stored context, with full-editor
            // mode off.
            BaseInputConnection(context, false)
        }
        26 -> {
            val state = value as tc.e_2
            vc.q0_2.e(state, state.j)
        }
        27 -> {
            val state = value as u0.i_2
            // The field is cleared before the three s2.l calls, so they run on a state whose E is
            // already null; kind 28 repeats the same steps on a u0.m_2 with field A.
            state.E = null
            s2.l.n(state)
            s2.l.m(state)
            s2.l.l(state)
            true
        }
        28 -> {
            val state = value as u0.m_2
            state.A = null
            s2.l.n(state)
            s2.l.m(state)
            s2.l.l(state)
            true
        }
        else -> {
            val state = value as u7.k_2
            // A b of zero or less returns 0f and avoids dividing by zero; otherwise a divided by b
            // goes to hd.l.f0 with bounds 0f and 1f, so a=3 and b=4 passes 0.75f.
            if (state.b > 0) {
                hd.l.f0(state.a.toFloat() / state.b.toFloat(), 0.0f, 1.0f)
            } else {
                0.0f
            }
        }
    }
}
