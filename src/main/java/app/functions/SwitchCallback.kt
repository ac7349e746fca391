/*
 * Switches over about twenty unrelated actions on one id chosen at construction. It stores two
 * untyped values, and each branch casts them to the types it needs, so a mismatched id and value
 * pair fails with ClassCastException only when invoke runs. Some branches compute and return a
 * value, such as a slot search trace, a packed pair of floats, a progress fraction or a serial
 * descriptor. Others only forward to stored lambdas and return Unit.
 */
package app.functions

import android.graphics.Bitmap
import app.zennoza.vpn.data.api.SubscriptionConfig
import c1.r1_2
import com.google.android.gms.internal.ads.hd_2
import kotlin.jvm.internal.Ref
import kotlinx.serialization.descriptors.SerialDescriptor
import n7.PreferenceItem
import s7.UpdateController
import s7.MediaSessionState
import ads.AdState
import ads.OwnAdState
import ads.ProgressScale
import ads.UpdateRequiredState
import ads.MainScreenActions
import app.settings.SettingsActions
import yads.bq0
import yads.dw1
import yads.gb1
import yads.is5
import yads.tr5
import yads.tx0
import yads.uw1
import yads.wz1
import yads.x81
import yads.xh0
import yads.z71
import yads.zs5

// Runs one of several bundled actions, chosen by id, on the two captured values.
class SwitchCallback(
    @JvmField val id: Int,
    @JvmField val method: Any?,
    @JvmField val result_of_method: Any?
) : () -> Any? {
    /**
     * Fixes id at 7, so this pair always runs branch 7; block is cast here, so a wrong non-null
     * type fails at construction rather than in invoke.
     */
    constructor(scope: ic.a0_2?, block: ((Any?) -> Any?)?) : this(7, scope, block as pb.i_2?)

    /**
     * Any id above 21 falls to the else branch, which expects the target to be an ObjectRef and
     * overwrites its element.
     */
    override fun invoke(): Any? {
        val result = result_of_method
        val target = method
        return when (id) {
            0 -> tx0.a(target as gb1, result as bq0)
            1 -> uw1.a(target as uw1, result as dw1)
            2 -> xh0.a(target as xh0, result as Bitmap)
            3 -> z71.a(target as x81, result as wz1)
            4 -> zs5.a(target as zs5, result as is5)
            5 -> zs5.a(target as zs5, result as tr5)
            6 -> {
                val composer = (target as r1.d_2).c
                val slotTable = composer.c
                val reader = slotTable.d()
                var location: r1.i_2? = null
                var group = 0
                // Closing the reader in finally releases it even when a cast or lookup inside the
                // scan throws.
                try {
                    // Finds the first group whose node or one of whose slots holds the value
                    search@ while (group < slotTable.d) {
                        if (reader.l(group)) {
                            val node = reader.n(group)
                            // The match uses identity (===), so an equal but distinct object is
                            // not found; when the node is a c1.o2, the value its a() returns is
                            // compared as well.
                            if (node === result || (node as? c1.o2)?.a() === result) {
                                // A match on the node itself is recorded with a null slot, which
                                // keeps it apart from a match on slot 0.
                                location = r1.i_2(group, null)
                                break@search
                            }
                        }
                        val groups = reader.b
                        val dataStart = f1.j_2.b(groups, group)
                        val nextGroup = group + 1
                        // The slot count is the next group's data start, read at index
                        // nextGroup*5+4, minus this group's start; the last group uses reader.e as
                        // the end. For example, start 12 and next start 15 give slots 0, 1 and 2.
                        val slotCount = (if (nextGroup < reader.c) groups[nextGroup * 5 + 4] else reader.e) - dataStart
                        var slot = 0
                        while (slot < slotCount) {
                            val value = reader.h(group, slot)
                            if (value === result || (value as? c1.o2)?.a() === result) {
                                location = r1.i_2(group, slot)
                                break@search
                            }
                            slot++
                        }
                        // Stepping by one visits every group index in order, so the first match
                        // found is the one with the lowest group index and, within it, the lowest
                        // slot.
                        group = nextGroup
                    }
                } finally {
                    reader.c()
                }
                val found = location
                // A miss gives an empty trace; a hit opens a second reader to build the path to
                // the found location and then appends the entries from composer.E() after it.
                val trace: List<Any?> = if (found != null) {
                    val groupIndex = found.a
                    val slotIndex = found.b
                    val traceReader = slotTable.d()
                    val path = try {
                        a.a_2.K(traceReader, groupIndex, slotIndex)
                    } finally {
                        traceReader.c()
                    }
                    path + (composer.E() as Iterable<*>)
                } else {
                    emptyList()
                }
                r1.a_2(trace, composer.C)
            }
            7 -> {
                val scope = target as ic.a0_2
                val block = result as pb.i_2
                ic.d0_2.u(scope, null, ic.c0_2.UNDISPATCHED, a0.u1_2(block as (Any?) -> Any?, null), 1)
                Unit
            }
            8 -> {
                val manager = target as v0.y0_2
                val magnifierSize = ((result as c1.i1_2<*>).value as p3.l).a
                // A missing drag position, null or empty text, a null handle or any missing state
                // falls through to the constant at the end instead of throwing.
                val dragPosition = manager.i()
                val position = run resolve@{
                    if (dragPosition != null) {
                        val dragOffset = dragPosition.a
                        val text = manager.m()
                        if (text != null && text.d.length != 0) {
                            val handle = manager.q.value as k0.i0_2?
                            val mapped = if (handle == null) {
                                -1
                            } else {
                                v0.a1_2.`$SwitchMap$k0$i0_2`[handle.ordinal]
                            }
                            if (mapped != -1) {
                                val rawOffset: Long
                                // Mapped values 1 and 2 take the high 32 bits of manager.n().b and
                                // 3 takes the low 32 bits; any other value except -1 throws hd_2.
                                // For example, b = 0x0000000500000009 gives 5 for 1 or 2 and 9 for
                                // 3.
                                if (mapped != 1 && mapped != 2) {
                                    if (mapped != 3) {
                                        throw hd_2()
                                    }
                                    rawOffset = manager.n().b and 0xffffffffL
                                } else {
                                    rawOffset = manager.n().b shr 32
                                }
                                val handleOffset = rawOffset.toInt()
                                val state = manager.d
                                if (state != null) {
                                    val layout = state.d()
                                    if (layout != null) {
                                        val currentState = manager.d
                                        if (currentState != null) {
                                            val layoutText = currentState.a.a
                                            if (layoutText != null) {
                                                // Mapped to its transformed offset, then clamped to
                                                // the text length so a handle past the end still
                                                // maps to a valid line.
                                                val clampedOffset = manager.b.a(handleOffset).coerceIn(0, layoutText.d.length)
                                                val dragX = Float.fromBits((layout.d(dragOffset) shr 32).toInt())
                                                val textLayout = layout.a
                                                val paragraph = textLayout.b
                                                val line = paragraph.d(clampedOffset)
                                                val lineLeft = textLayout.d(line)
                                                val lineRight = textLayout.e(line)
                                                // Clamping uses minOf and maxOf of the two line
                                                // bounds, so it works whichever is larger; bounds 40
                                                // and 10 with dragX 55 give x 40.
                                                val x = dragX.coerceIn(minOf(lineLeft, lineRight), maxOf(lineLeft, lineRight))
                                                // A point is produced when p3.l.a(magnifierSize, 0L)
                                                // holds or dragX is within half of the high 32 bits
                                                // of magnifierSize from x. With 100 there, dragX 160
                                                // against x 100 is 60 away, which exceeds 50, so the
                                                // constant is used.
                                                if (p3.l.a(magnifierSize, 0L)
                                                    || !(Math.abs(dragX - x) > ((magnifierSize shr 32).toInt() / 2).toFloat())
                                                ) {
                                                    val lineTop = paragraph.f(line)
                                                    // This takes the midpoint between f(line) and
                                                    // b(line): 20 and 44 give 32.
                                                    val lineCenter = (paragraph.b(line) - lineTop) / 2 + lineTop
                                                    // The low half is masked because a float whose raw
                                                    // bits are negative would sign-extend on toLong and
                                                    // overwrite x in the high 32 bits.
                                                    return@resolve (x.toRawBits().toLong() shl 32) or
                                                        (lineCenter.toRawBits().toLong() and 0xffffffffL)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // both coordinates NaN
                    9205357640488583168L
                }
                y1.b_2(position)
            }
            9 -> {
                val holder = target as UpdateController
                val action = result as () -> Any?
                val stateFlow = holder.state
                // dismissed is set only while pending is non-null, but action runs in both cases,
                // after the state update.
                if ((stateFlow.value as MediaSessionState).pending != null) {
                    // The value is re-read on every pass, and the loop repeats until stateFlow.f
                    // returns true for that value and its dismissed copy.
                    while (true) {
                        val value = stateFlow.value
                        if (stateFlow.f(value, (value as MediaSessionState).copy(dismissed = true))) break
                    }
                }
                action()
                Unit
            }
            10 -> {
                val holder = target as UpdateController
                val state = result as c1.i1_2<*>
                // Not ready calls prepare; ready and active calls stop; ready and inactive calls
                // start.
                if ((state.value as MediaSessionState).isReady) {
                    if ((state.value as MediaSessionState).isActive()) {
                        holder.stop()
                    } else {
                        holder.start()
                    }
                } else {
                    holder.prepare()
                }
                Unit
            }
            11 -> {
                val serializer = target as vc.v_2<*>
                val serialName = result as String
                // When serializer.b is null, this builds a fresh descriptor named serialName with
                // one element per value name, each added with false. It is not stored back, so
                // each such call builds it again.
                serializer.b ?: run {
                    val values = serializer.a
                    val descriptor = vc.u_2(serialName, values.size)
                    for (value in values) {
                        descriptor.k(value.name, false)
                    }
                    descriptor
                }
            }
            12 -> {
                (target as kc.i_2).i(result)
                Unit
            }
            13 -> {
                val deps = target as MainScreenActions
                val state = result as AdState
                // The cast to UpdateRequiredState throws for any other AdState, so this id only
                // suits states of that type.
                deps.onUpdateApp.invoke((state as UpdateRequiredState).url)
                Unit
            }
            14 -> {
                val deps = target as MainScreenActions
                val state = result as OwnAdState
                deps.onOwnBannerClick.invoke(state)
                Unit
            }
            15 -> {
                val deps = target as MainScreenActions
                val config = result as SubscriptionConfig
                // ssoTokenFlow runs before openUrl receives the refresh token.
                deps.ssoTokenFlow.invoke()
                deps.openUrl.invoke(config.refreshToken)
                Unit
            }
            16 -> {
                (target as ic.j1_2).invoke((result as SubscriptionConfig).refreshToken)
                Unit
            }
            17 -> {
                // The result is the count from g() over scale.total, clamped to 0..1: 30 of 120
                // gives 0.25 and 150 of 120 gives 1. With total 0, a positive count gives 1 and a
                // zero count gives NaN, which coerceIn leaves unchanged.
                val scale = target as ProgressScale
                ((result as r1_2).g().toFloat() / scale.total).coerceIn(0.0f, 1.0f)
            }
            18 -> {
                val actions = target as SettingsActions
                val item = result as PreferenceItem
                actions.onChange.invoke(item)
                Unit
            }
            19 -> {
                val actions = target as SettingsActions
                val value = result as String
                actions.onSubmit.invoke(value)
                Unit
            }
            20 -> {
                val descriptor = target as SerialDescriptor
                val json = result as wc.c_2
                // Maps every alternative name to its element index and stops at the first name
                // claimed twice; LinkedHashMap keeps names in element order.
                val names = LinkedHashMap<String, Int>()
                xc.j_2.i(descriptor, json)
                val count = descriptor.f()
                for (index in 0 until count) {
                    val annotations = descriptor.h(index) as Iterable<*>
                    val jsonNames = ArrayList<Any?>()
                    for (annotation in annotations) {
                        if (annotation is wc.q_2) {
                            jsonNames.add(annotation)
                        }
                    }
                    // An element contributes names only when it has exactly one wc.q_2 annotation;
                    // elements with none, or with several, add nothing.
                    val single = (if (jsonNames.size == 1) jsonNames[0] else null) as wc.q_2?
                    if (single != null) {
                        val aliases = single.names()
                        if (aliases != null) {
                            for (alias in aliases) {
                                val kind = if (descriptor.e() == tc.f_2.c) {
                                    "enum value"
                                } else {
                                    "property"
                                }
                                // A repeated alias throws rc.d_2 naming both elements via
                                // descriptor.g. The label reads enum value when descriptor.e()
                                // equals tc.f_2.c and property otherwise.
                                if (names.containsKey(alias)) {
                                    val message = "The suggested name '" + alias + "' for " + kind + " " + descriptor.g(index) +
                                        " is already one of the names for " + kind + " " +
                                        descriptor.g(names.getValue(alias)) + " in " + descriptor
                                    throw rc.d_2(message)
                                }
                                names[alias] = index
                            }
                        }
                    }
                }
                // An empty result returns emptyMap rather than the mutable map that was built.
                if (names.isEmpty()) emptyMap<String, Int>() else names
            }
            21 -> {
                val node = target as y.o_2
                val scope = result as s2.j0_2
                node.y = node.t.a(scope.c.e(), scope.layoutDirection, scope)
                Unit
            }
            else -> {
                (target as Ref.ObjectRef<Any?>).element = s2.l.h(result as y.h0_2, q2.x0.a)
                Unit
            }
        }
    }
}
