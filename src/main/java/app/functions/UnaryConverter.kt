/*
 * Packages stateless one-argument functions selected by kind. Most branches forward arg to a
 * static method, and one passes arg to every callback in a shared list. Several branches convert
 * between wrapper types, including pairs of floats packed into one long with x in the high 32 bits
 * and y in the low 32 bits.
 */
package app.functions

import yads.ai1
import yads.x51
import yads.xe1
import yads.xn0
import yads.xz0
import yads.y01
import yads.y41
import yads.y61
import yads.yl1
import yads.zf1
import yads.zh
import yads.zk1
import yads.zn1
import yads.zz0

class UnaryConverter(@JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> x51.e(arg)
        1 -> x51.f(arg)
        2 -> xe1.a(arg)
        3 -> xn0.a(arg)
        4 -> xz0.a(arg as String)
        5 -> y01.a(arg as String)
        6 -> y41.a(arg as String)
        7 -> y61.a(arg as String)
        8 -> yl1.a(arg as String)
        9 -> zf1.a(arg)
        10 -> zh.a(arg)
        11 -> zk1.a(arg as ai1)
        12 -> zn1.a(arg as String)
        13 -> zz0.a(arg as String)
        14 -> {
            val listeners = q1.l.c
            synchronized(listeners) {
                val callbacks = q1.l.i as List<*>
                val callbackCount = callbacks.size
                // The callbacks are called in list order while the q1.l.c lock is held, so each
                // one runs inside that lock.
                for (callbackIndex in 0 until callbackCount) {
                    (callbacks[callbackIndex] as (Any?) -> Any?)(arg)
                }
            }
            Unit
        }
        15 -> {
            val snapshot = arg as q1.j_2?
            val converter = q1.l.a
            Unit
        }
        16 -> {
            val drawScope = arg as wc.g_2
            drawScope.c = true
            Unit
        }
        17 -> {
            arg as List<*>?
            Unit
        }
        18 -> {
            val uninitialized = arg as i3.i_2?
            Unit
        }
        19 -> {
            val offset = arg as y1.b_2
            val packed = offset.a
            // Both halves packed as NaN mark an unspecified value
            if ((0x7fffffff7fffffffL and packed) != 9205357640488583168L) {
                // The high half of the packed long becomes x and the low half becomes y; kind 20
                // performs the reverse packing.
                w.m_2(
                    java.lang.Float.intBitsToFloat((packed shr 32).toInt()),
                    java.lang.Float.intBitsToFloat((offset.a and 4294967295L).toInt())
                )
            } else {
                v0.k0_2.a
            }
        }
        20 -> {
            val offset = arg as w.m_2
            val x = offset.a
            val y = offset.b
            val packedX = java.lang.Float.floatToRawIntBits(x).toLong()
            val packedY = java.lang.Float.floatToRawIntBits(y).toLong()
            // The low part is masked because a negative float's bits sign-extend when widened. -1f
            // has bits 0xBF800000, which toLong turns into 0xFFFFFFFFBF800000. The mask keeps
            // 0xBF800000, so x in the high half is untouched.
            y1.b_2(packedX shl 32 or (packedY and 4294967295L))
        }
        21 -> {
            val event = arg as w.i_2?
            Unit
        }
        22 -> w.l(arg as Float)
        23 -> w.l((arg as Int).toFloat())
        // toInt truncates toward zero, so 2.7f gives 2 and -2.7f gives -2.
        24 -> (arg as w.l).a.toInt()
        25 -> w.l((arg as p3.f_2).c)
        26 -> p3.f_2((arg as w.l).a)
        27 -> {
            val value = arg as p3.g_2
            // Kinds 27 and 28 use the same layout for p3.g_2, and the final branch unpacks y1.e_2
            // the same way.
            w.m_2(
                java.lang.Float.intBitsToFloat((value.a shr 32).toInt()),
                java.lang.Float.intBitsToFloat((value.a and 4294967295L).toInt())
            )
        }
        28 -> {
            val value = arg as w.m_2
            val x = value.a
            val y = value.b
            val packedX = java.lang.Float.floatToRawIntBits(x).toLong()
            val packedY = java.lang.Float.floatToRawIntBits(y).toLong()
            p3.g_2(packedX shl 32 or (packedY and 4294967295L))
        }
        else -> {
            val position = arg as y1.e_2
            w.m_2(
                java.lang.Float.intBitsToFloat((position.a shr 32).toInt()),
                java.lang.Float.intBitsToFloat((position.a and 4294967295L).toInt())
            )
        }
    }
}
