/*
 * Runs one of many small function bodies chosen by kind, treating first, second and third as
 * inputs fixed at construction and arg as the per-call input. The branches cover a
 * scroll-consumption check, building a proxy outbound entry, toggling a flag around modifier
 * calls, text value updates, highlight and text drawing, span replacement, edit and key-command
 * handling with undo and redo, menu assembly, key registration, lifecycle observer setup, and a
 * final branch that hands a URL to a client. The stored values are untyped, so each branch casts
 * them to what it expects; if kind and the stored values disagree, the first cast throws
 * ClassCastException. Most branches return Unit, while kinds 5, 8, 10 to 20, 23, 24 and 25 return
 * the value they build or delegate for.
 */
package app.ui

import android.content.Context
import android.os.Build
import android.view.View
import app.zennoza.vpn.TextCallback
import apps.AppInfo
import com.google.android.gms.internal.ads.bv0
import com.google.android.gms.internal.ads.uf
import config.OutboundConfig
import config.ServerEntries
import config.StreamConfig
import filter.FilterMode
import filter.FilterSettings
import filter.FilterStore
import app.alretia.ToggleApp
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import app.functions.m6_2
import app.functions.q5_2
import profile.ServerProfile
import settings.ActionItem
import settings.AppFilterActions
import settings.AppFilterComposables
import settings.AppFilterUiState
import settings.AppRowContent
import settings.BlockedRowContent
import settings.ListContentType
import settings.StateItem
import app.settings.SplitListContent
import yads.ay0
import yads.bd1
import yads.bl1
import yads.bq0
import yads.gb1
import yads.gs
import yads.gy0
import yads.hl1
import yads.i51
import yads.kl3
import yads.kz0
import yads.lu0
import yads.m05
import yads.ng1
import yads.nx0
import yads.qz1
import yads.rp
import yads.rq0
import yads.ud1
import yads.wz1
import yads.xb5
import yads.xk1
import yads.yt

/**
 * Function object that runs one of several lambda bodies, chosen by [kind],
 * over the three captured values.
 */
class DispatchingLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?
) : (Any?) -> Any? {

    /**
     * Fixes kind to 0 and stores logic, job and scope as first, second and third, the order in
     * which branch 0 casts them; spec is not stored anywhere.
     */
    constructor(
        logic: a0.o_2,
        spec: a0.a4_2,
        job: ic.g1_2,
        scope: a0.c3_2
    ) : this(
        0, logic, job, scope
    )

    /**
     * Fixes kind to 2 and stores state, modifiers and others in the slots branch 2 reads; flag is
     * not stored.
     */
    constructor(
        state: c1.i1_2,
        modifiers: ArrayList<*>,
        others: List<*>,
        flag: Boolean
    ) : this(
        2, state, modifiers, others
    )

    /**
     * Builds the text action list for branch 22, framed by the same separator at both ends. Each
     * action's task and click object are built before its enabled test, so they exist even when
     * the item is left out. Cut, Copy and Paste all need state.g to be non-null; Cut and Paste
     * also need state.j(). Autofill needs d3.m0_2.c to be true for state.n().b, while Cut and Copy
     * need it false, so Autofill never appears together with Cut or Copy.
     */
    private fun addTextActions(arg: Any?): Any? {
        val state = first as v0.y0_2
        val scope = second as ic.a0_2
        val context = third as Context
        val builder = arg as m0.a_2
        val items = builder.a
        val separator = n0.f_2.b
        items.a(separator)

        val cutItem = k0.a1_2.Cut
        val cutEnabled = !d3.m0_2.c(state.n().b) && state.j() && state.g != null
        val cutAction = v0.s0_2(state, null, 1)
        // The action is wrapped with the coroutine scope here, and the click object built next
        // calls that wrapped task rather than the raw action.
        val cutTask = q5_2(scope, cutAction)
        val cutResources = context.resources
        val cutClick = pd.q0_2(16, cutTask, null)
        if (cutEnabled) {
            items.a(n0.d_2(cutItem.key, cutResources.getString(cutItem.getStringId_9Hzcbyc()), cutItem.getDrawableId_3I4p1mQ(), cutClick))
        }

        val copyItem = k0.a1_2.Copy
        val copyEnabled = !d3.m0_2.c(state.n().b) && state.g != null
        val copyAction = v0.s0_2(state, null, 2)
        val copyTask = q5_2(scope, copyAction)
        val copyResources = context.resources
        val copyClick = pd.q0_2(16, copyTask, null)
        if (copyEnabled) {
            items.a(n0.d_2(copyItem.key, copyResources.getString(copyItem.getStringId_9Hzcbyc()), copyItem.getDrawableId_3I4p1mQ(), copyClick))
        }

        val pasteItem = k0.a1_2.Paste
        val pasteEnabled = state.j() && (state.w.value as Boolean) && state.g != null
        val pasteAction = v0.s0_2(state, null, 3)
        val pasteTask = q5_2(scope, pasteAction)
        val pasteResources = context.resources
        val pasteClick = pd.q0_2(16, pasteTask, null)
        if (pasteEnabled) {
            items.a(n0.d_2(pasteItem.key, pasteResources.getString(pasteItem.getStringId_9Hzcbyc()), pasteItem.getDrawableId_3I4p1mQ(), pasteClick))
        }

        val selectAllItem = k0.a1_2.SelectAll
        // Select All is offered whenever d3.m0_2.d of the current range differs from the full text
        // length, so it disappears once that value equals the length.
        val selectAllEnabled = d3.m0_2.d(state.n().b) != state.n().a.d.length
        val selectAllAction = v0.c1_2(state, 0)
        val selectAllDismiss = v0.c1_2(state, 1)
        val selectAllResources = context.resources
        // Unlike the other items, this click object gets two bodies of v0.c1_2, variant 1 first
        // and variant 0 second.
        val selectAllClick = pd.q0_2(16, selectAllDismiss, selectAllAction)
        if (selectAllEnabled) {
            items.a(n0.d_2(selectAllItem.key, selectAllResources.getString(selectAllItem.getStringId_9Hzcbyc()), selectAllItem.getDrawableId_3I4p1mQ(), selectAllClick))
        }

        val autofillItem = k0.a1_2.Autofill
        val autofillEnabled = state.j() && d3.m0_2.c(state.n().b)
        val autofillAction = v0.c1_2(state, 2)
        val autofillResources = context.resources
        val autofillClick = pd.q0_2(16, autofillAction, null)
        if (autofillEnabled) {
            items.a(n0.d_2(autofillItem.key, autofillResources.getString(autofillItem.getStringId_9Hzcbyc()), autofillItem.getDrawableId_3I4p1mQ(), autofillClick))
        }
        // Closes the group with the same separator object added at the start, so the items sit
        // between two separators even when none of them is enabled.
        items.a(separator)
        return Unit
    }

    /**
     * Selects the body for this instance's kind; any kind above 25 falls through to the else
     * branch.
     */
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val logic = first as a0.o_2
                val job = second as ic.g1_2
                val scope = third as a0.c3_2
                val delta = arg as Float
                // The delta is flipped when logic.s is false and flipped back after the scroll,
                // because sign * sign is 1. Example: delta 10 with s false scales to -10; if the
                // scroll reports -4, consumed becomes 4 in delta's own direction.
                val sign = if (logic.s) 1.0f else -1.0f
                val scaled = sign * delta
                val scrolling = logic.r
                val offset = scrolling.e(scrolling.h(scaled))
                val scrollState = scope.a
                val consumed = scrolling.g(scrolling.e(scrollState.c(scrollState.k, offset, 1))) * sign
                // A partial consume cancels the job: in the example above, 4 is less than 10, so
                // the job gets a CancellationException whose message holds both values. A full
                // consume lets the job continue.
                if (Math.abs(consumed) < Math.abs(delta)) {
                    val cancellationException = CancellationException("Scroll animation cancelled because scroll was not consumed ($consumed < $delta)")
                    // Sets the cause to null explicitly; per Throwable's rules, any later
                    // initCause on this exception throws IllegalStateException.
                    cancellationException.initCause(null)
                    job.a(cancellationException)
                }
                return Unit
            }
            1 -> {
                val outbound = first as OutboundConfig
                val server = second as ServerProfile
                val stream = third as StreamConfig
                // Fills the given builder with one outbound entry: the tag and protocol first,
                // then a nested settings object whose vnext key is filled from ServerEntries, then
                // streamSettings and mux.
                val builder = arg as wc.s_2
                a.a_2.E(builder, "tag", "proxy")
                a.a_2.E(builder, "protocol", "vless")
                // The settings are gathered in a separate builder, and only its finished result
                // from a() is stored under settings in the outer builder.
                val settingsBuilder = wc.s_2()
                a.a_2.F(settingsBuilder, "vnext", ServerEntries(outbound, server, 0))
                builder.b("settings", settingsBuilder.a())
                a.a_2.G(builder, "streamSettings", a0.a_2(3, server, stream))
                a.a_2.G(builder, "mux", a0.f_2(9))
                return Unit
            }
            2 -> {
                val state = first as c1.i1_2
                val modifiers = second as ArrayList<*>
                val scope = arg as q2.y0_2
                // scope.c stays true while every modifier and then every other entry runs against
                // the scope, and is reset to false afterwards. With both lists empty it is still
                // set and cleared.
                scope.c = true
                val size = modifiers.size
                for (index in 0 until size) {
                    (modifiers[index] as f0.q_2).b(scope)
                }
                val others = third as List<*>
                val otherSize = others.size
                for (index in 0 until otherSize) {
                    (others[index] as f0.q_2).b(scope)
                }
                scope.c = false
                state.value
                return Unit
            }
            3 -> {
                val onValueChange = first as TextCallback
                val valueState = second as c1.i1_2
                val textState = third as c1.i1_2
                val newValue = arg as i3.r_2
                // The full new value is always stored, even when only something other than the
                // text changed.
                valueState.value = newValue
                // The old text is compared before textState is overwritten, which is why this
                // check comes first. Example: old text ab and a new value with text ab but another
                // selection updates both states yet skips the callback.
                val unchanged = (textState.value as String?) == newValue.a.d
                val text = newValue.a
                textState.value = text.d
                if (!unchanged) {
                    onValueChange.invoke(text.d)
                }
                return Unit
            }
            4 -> {
                // Draws the selection or highlight, then the text, clipped when the layout overflows.
                val manager = first as k0.t0_2
                val selection = (second as i3.r_2).b
                val offsetMapping = third as com.google.android.gms.internal.ads.s3_2
                // Paints at most one highlight, with this priority: the range in manager.A, then
                // the range in manager.B, then the selection of the value in second. Each is used
                // only when d3.m0_2.c is false for it, and nothing is painted when its two ends
                // are equal.
                val drawScope = arg as b2.d_2
                val layoutResult = manager.d()
                // Without a layout result nothing is drawn at all, neither highlight nor text.
                if (layoutResult != null) {
                    val canvas = drawScope.i0().h()
                    val selectionRange = (manager.A.value as d3.m0_2).a
                    val previewRange = (manager.B.value as d3.m0_2).a
                    val textLayout = layoutResult.a
                    val layoutInput = textLayout.a
                    val multiParagraph = textLayout.b
                    val paint = manager.y
                    val highlightColor = manager.z
                    if (!d3.m0_2.c(selectionRange)) {
                        paint.e(highlightColor)
                        val start = d3.m0_2.f(selectionRange)
                        offsetMapping.a(start)
                        val end = d3.m0_2.e(selectionRange)
                        offsetMapping.a(end)
                        if (start != end) {
                            canvas.m(textLayout.h(start, end), paint)
                        }
                    } else if (!d3.m0_2.c(previewRange)) {
                        // The colour for the manager.B range is taken from the text style. The
                        // value 16L is treated as no colour and falls back to z1.t_2.b, and the
                        // result is redrawn with its z1.t_2.d value scaled to a fifth, so the
                        // highlight is fainter than the style's own colour.
                        val colorValue = layoutInput.b.b()
                        var color: z1.t_2? = z1.t_2(colorValue)
                        if (colorValue == 16L) {
                            color = null
                        }
                        val baseColor = color?.a ?: z1.t_2.b
                        paint.e(z1.t_2.b(baseColor, z1.t_2.d(baseColor) * 0.2f))
                        val start = d3.m0_2.f(previewRange)
                        offsetMapping.a(start)
                        val end = d3.m0_2.e(previewRange)
                        offsetMapping.a(end)
                        if (start != end) {
                            canvas.m(textLayout.h(start, end), paint)
                        }
                    } else if (!d3.m0_2.c(selection)) {
                        paint.e(highlightColor)
                        val start = d3.m0_2.f(selection)
                        offsetMapping.a(start)
                        val end = d3.m0_2.e(selection)
                        offsetMapping.a(end)
                        if (start != end) {
                            canvas.m(textLayout.h(start, end), paint)
                        }
                    }
                    // textLayout.c packs two ints into one Long: the upper 32 bits are read as
                    // width and the lower 32 bits as height. Example: width 300 and height 50 are
                    // stored as (300 shl 32) or 50.
                    val size = textLayout.c
                    val width = (size shr 32).toInt()
                    val height = (size and 0xffffffffL).toInt()
                    // Clipping applies when the layout is narrower or shorter than the paragraph's
                    // d or e values, or when multiParagraph.c is set, unless layoutInput.f is 3.
                    val clip = (width < multiParagraph.d || multiParagraph.c || height < multiParagraph.e) && layoutInput.f != 3
                    if (clip) {
                        val widthBits = width.toFloat().toRawBits().toLong()
                        // Rebuilds a packed pair from the float bits of width in the upper half
                        // and height in the lower half. The mask stops the sign extension of the
                        // height bits from spilling into the width half.
                        val bounds = hd.d_2.e(0L, (height.toFloat().toRawBits().toLong() and 0xffffffffL) or (widthBits shl 32))
                        // canvas.g() runs only when clipping, and canvas.p() in the finally block
                        // runs under the same condition, so the two calls stay paired even if text
                        // drawing throws.
                        canvas.g()
                        z1.r_2.h(canvas, bounds)
                    }
                    // Absent decoration, shadow and draw style fall back to fixed defaults, so the
                    // draw calls always receive non-null values.
                    val style = layoutInput.b.a
                    val decoration = style.m ?: o3.l.b
                    val foreground = style.a
                    val shadow = style.n ?: z1.n0_2.d
                    val drawStyle = style.o ?: b2.f_2.b
                    try {
                        val brush = foreground.c()
                        if (brush != null) {
                            // A brush-backed foreground takes the brush path with foreground.a()
                            // as its extra value; when foreground is the o3.n_2.a object, 1.0f is
                            // passed instead.
                            d3.o_2.j(multiParagraph, canvas, brush, if (foreground !== o3.n_2.a) foreground.a() else 1.0f, shadow, decoration, drawStyle)
                        } else {
                            val color = if (foreground !== o3.n_2.a) foreground.b() else z1.t_2.b
                            d3.o_2.i(multiParagraph, canvas, color, shadow, decoration, drawStyle)
                        }
                    } finally {
                        if (clip) {
                            canvas.p()
                        }
                    }
                }
                return Unit
            }
            5 -> {
                // Meant to be called once per range in order, with replaced carrying state between
                // calls. A range is swapped only when the previous range equalled target and this
                // one is a d3.f0_2 with the same start and end as target. The swap uses style, or
                // a default d3.f0_2 when style is null.
                val replaced = first as Ref.BooleanRef
                val target = second as d3.e_2
                val style = third as d3.f0_2?
                val range = arg as d3.e_2
                val result: d3.e_2
                if (replaced.element) {
                    val item = range.a
                    val end = range.c
                    val start = range.b
                    result = if (item is d3.f0_2 && start == target.b && end == target.c) {
                        d3.e_2(
                            style ?: d3.f0_2(0L, 0L, null, null, null, null, null, 0L, null, null, null, 0L, null, null, 65535),
                            start,
                            end
                        )
                    } else {
                        range
                    }
                } else {
                    result = range
                }
                // The flag is updated after the choice, so a match affects the next call rather
                // than this one. Example: for ranges [target, X] where X has target's bounds, X is
                // returned swapped and target unchanged.
                replaced.element = target == range
                return result
            }
            6 -> {
                val processor = first as bv0
                val onValueChange = second as (Any?) -> Any?
                val sessionRef = third as Ref.ObjectRef<*>
                val commands = arg as List<Any?>
                // The session is read from the ref on every call, so it sees whatever was stored
                // there last; when it is null, only the callback receives the new value.
                val session = sessionRef.element as i3.y_2?
                val newValue = processor.k(commands)
                session?.a(null, newValue)
                onValueChange(newValue)
                return Unit
            }
            7 -> {
                val command = first as k0.o0_2
                val events = second as k0.h1_2
                val handled = third as Ref.BooleanRef
                // Applies one key command to prepared or to events. handled is written only by
                // NEW_LINE and TAB when events.e is true, so the caller can read it after invoke
                // returns. Most movement commands clear prepared.e.a first and do nothing when
                // prepared.g.d is empty.
                val prepared = arg as v0.p0_2
                when (command) {
                    k0.o0_2.COPY -> events.b.d(false)
                    k0.o0_2.PASTE -> events.b.p()
                    k0.o0_2.CUT -> events.b.f()
                    k0.o0_2.LEFT_CHAR -> {
                        prepared.e.a = null
                        if (prepared.g.d.length > 0) {
                            // When d3.m0_2.c is true for prepared.f, prepared.i() moves by one
                            // step. Otherwise the range is collapsed to one of its ends, and
                            // prepared.f() decides which: start for LEFT_CHAR, end for RIGHT_CHAR
                            // when it is true.
                            if (d3.m0_2.c(prepared.f)) {
                                prepared.i()
                            } else if (prepared.f()) {
                                val start = d3.m0_2.f(prepared.f)
                                prepared.q(start, start)
                            } else {
                                val end = d3.m0_2.e(prepared.f)
                                prepared.q(end, end)
                            }
                        }
                    }
                    k0.o0_2.RIGHT_CHAR -> {
                        prepared.e.a = null
                        if (prepared.g.d.length > 0) {
                            if (d3.m0_2.c(prepared.f)) {
                                prepared.m()
                            } else if (prepared.f()) {
                                val end = d3.m0_2.e(prepared.f)
                                prepared.q(end, end)
                            } else {
                                val start = d3.m0_2.f(prepared.f)
                                prepared.q(start, start)
                            }
                        }
                    }
                    k0.o0_2.LEFT_WORD -> {
                        val cache = prepared.e
                        cache.a = null
                        val text = prepared.g.d
                        // The word offset comes from e() when prepared.f() is true and from d()
                        // otherwise; RIGHT_WORD uses the opposite pair. A null offset leaves the
                        // position unchanged, and the returned number is cut to Int for q.
                        if (text.length > 0) {
                            if (prepared.f()) {
                                cache.a = null
                                if (text.length > 0) {
                                    val offset = prepared.e()
                                    if (offset != null) {
                                        prepared.q(offset.toInt(), offset.toInt())
                                    }
                                }
                            } else {
                                cache.a = null
                                if (text.length > 0) {
                                    val offset = prepared.d()
                                    if (offset != null) {
                                        prepared.q(offset.toInt(), offset.toInt())
                                    }
                                }
                            }
                        }
                    }
                    k0.o0_2.RIGHT_WORD -> {
                        val cache = prepared.e
                        cache.a = null
                        val text = prepared.g.d
                        if (text.length > 0) {
                            if (prepared.f()) {
                                cache.a = null
                                if (text.length > 0) {
                                    val offset = prepared.d()
                                    if (offset != null) {
                                        prepared.q(offset.toInt(), offset.toInt())
                                    }
                                }
                            } else {
                                cache.a = null
                                if (text.length > 0) {
                                    val offset = prepared.e()
                                    if (offset != null) {
                                        prepared.q(offset.toInt(), offset.toInt())
                                    }
                                }
                            }
                        }
                    }
                    k0.o0_2.PREV_PARAGRAPH -> prepared.l()
                    k0.o0_2.NEXT_PARAGRAPH -> prepared.j()
                    // Vertical moves need the layout in prepared.c and call g with -1 for up or 1
                    // for down. Page moves use prepared.i with h in the same way. A missing layout
                    // leaves the position as it was.
                    k0.o0_2.UP -> {
                        if (prepared.g.d.length > 0) {
                            val layout = prepared.c
                            if (layout != null) {
                                val offset = prepared.g(layout, -1)
                                prepared.q(offset, offset)
                            }
                        }
                    }
                    k0.o0_2.DOWN -> {
                        if (prepared.g.d.length > 0) {
                            val layout = prepared.c
                            if (layout != null) {
                                val offset = prepared.g(layout, 1)
                                prepared.q(offset, offset)
                            }
                        }
                    }
                    k0.o0_2.PAGE_UP -> {
                        if (prepared.g.d.length > 0) {
                            val layout = prepared.i
                            if (layout != null) {
                                val offset = prepared.h(layout, -1)
                                prepared.q(offset, offset)
                            }
                        }
                    }
                    k0.o0_2.PAGE_DOWN -> {
                        if (prepared.g.d.length > 0) {
                            val layout = prepared.i
                            if (layout != null) {
                                val offset = prepared.h(layout, 1)
                                prepared.q(offset, offset)
                            }
                        }
                    }
                    k0.o0_2.LINE_START -> prepared.o()
                    k0.o0_2.LINE_END -> prepared.n()
                    // prepared.f() picks which line end to use: LINE_LEFT calls o() when it is
                    // true and n() otherwise, and LINE_RIGHT the reverse.
                    k0.o0_2.LINE_LEFT -> {
                        prepared.e.a = null
                        if (prepared.g.d.length > 0) {
                            if (prepared.f()) {
                                prepared.o()
                            } else {
                                prepared.n()
                            }
                        }
                    }
                    k0.o0_2.LINE_RIGHT -> {
                        prepared.e.a = null
                        if (prepared.g.d.length > 0) {
                            if (prepared.f()) {
                                prepared.n()
                            } else {
                                prepared.o()
                            }
                        }
                    }
                    k0.o0_2.HOME -> {
                        prepared.e.a = null
                        if (prepared.g.d.length > 0) {
                            prepared.q(0, 0)
                        }
                    }
                    k0.o0_2.END -> {
                        prepared.e.a = null
                        val text = prepared.g
                        if (text.d.length > 0) {
                            val length = text.d.length
                            prepared.q(length, length)
                        }
                    }
                    // Each delete variant passes a different code to ic.u_2, and the resulting
                    // commands go to events.a only when prepared.a returns non-null.
                    k0.o0_2.DELETE_PREV_CHAR -> {
                        val commands = prepared.a(ic.u_2(5))
                        if (commands != null) {
                            events.a(commands)
                        }
                    }
                    k0.o0_2.DELETE_NEXT_CHAR -> {
                        val commands = prepared.a(ic.u_2(6))
                        if (commands != null) {
                            events.a(commands)
                        }
                    }
                    k0.o0_2.DELETE_PREV_WORD -> {
                        val commands = prepared.a(ic.u_2(7))
                        if (commands != null) {
                            events.a(commands)
                        }
                    }
                    k0.o0_2.DELETE_NEXT_WORD -> {
                        val commands = prepared.a(ic.u_2(8))
                        if (commands != null) {
                            events.a(commands)
                        }
                    }
                    k0.o0_2.DELETE_FROM_LINE_START -> {
                        val commands = prepared.a(ic.u_2(9))
                        if (commands != null) {
                            events.a(commands)
                        }
                    }
                    k0.o0_2.DELETE_TO_LINE_END -> {
                        val commands = prepared.a(ic.u_2(10))
                        if (commands != null) {
                            events.a(commands)
                        }
                    }
                    k0.o0_2.NEW_LINE -> {
                        // When events.e is false, a newline is inserted as a one-character edit.
                        // Otherwise nothing is inserted, and handled takes the result of the call
                        // on events.l.
                        if (!events.e) {
                            events.a(s9.a_2.M(i3.a_2("\n", 1)))
                        } else {
                            handled.element = events.a.x.d.r.z(events.l)
                        }
                    }
                    k0.o0_2.TAB -> {
                        if (!events.e) {
                            events.a(s9.a_2.M(i3.a_2("\t", 1)))
                        } else {
                            // The TAB counterpart does not insert anything when events.e is true;
                            // it marks handled as false.
                            handled.element = false
                        }
                    }
                    k0.o0_2.SELECT_ALL -> {
                        prepared.e.a = null
                        val text = prepared.g
                        if (text.d.length > 0) {
                            prepared.q(0, text.d.length)
                        }
                    }
                    k0.o0_2.SELECT_LEFT_CHAR -> {
                        // Unlike LEFT_CHAR, this variant calls i() without the empty-text and
                        // range checks, then finishes with prepared.p() like every other SELECT_
                        // command.
                        prepared.i()
                        prepared.p()
                    }
                    k0.o0_2.SELECT_RIGHT_CHAR -> {
                        prepared.m()
                        prepared.p()
                    }
                    // Mirrors LEFT_WORD step by step, then calls prepared.p(); the following
                    // SELECT_ branches mirror their plain counterparts the same way.
                    k0.o0_2.SELECT_LEFT_WORD -> {
                        val cache = prepared.e
                        cache.a = null
                        val text = prepared.g.d
                        if (text.length > 0) {
                            if (prepared.f()) {
                                cache.a = null
                                if (text.length > 0) {
                                    val offset = prepared.e()
                                    if (offset != null) {
                                        prepared.q(offset.toInt(), offset.toInt())
                                    }
                                }
                            } else {
                                cache.a = null
                                if (text.length > 0) {
                                    val offset = prepared.d()
                                    if (offset != null) {
                                        prepared.q(offset.toInt(), offset.toInt())
                                    }
                                }
                            }
                        }
                        prepared.p()
                    }
                    k0.o0_2.SELECT_RIGHT_WORD -> {
                        val cache = prepared.e
                        cache.a = null
                        val text = prepared.g.d
                        if (text.length > 0) {
                            if (prepared.f()) {
                                cache.a = null
                                if (text.length > 0) {
                                    val offset = prepared.d()
                                    if (offset != null) {
                                        prepared.q(offset.toInt(), offset.toInt())
                                    }
                                }
                            } else {
                                cache.a = null
                                if (text.length > 0) {
                                    val offset = prepared.e()
                                    if (offset != null) {
                                        prepared.q(offset.toInt(), offset.toInt())
                                    }
                                }
                            }
                        }
                        prepared.p()
                    }
                    k0.o0_2.SELECT_PREV_PARAGRAPH -> {
                        prepared.l()
                        prepared.p()
                    }
                    k0.o0_2.SELECT_NEXT_PARAGRAPH -> {
                        prepared.j()
                        prepared.p()
                    }
                    k0.o0_2.SELECT_LINE_START -> {
                        prepared.o()
                        prepared.p()
                    }
                    k0.o0_2.SELECT_LINE_END -> {
                        prepared.n()
                        prepared.p()
                    }
                    k0.o0_2.SELECT_LINE_LEFT -> {
                        prepared.e.a = null
                        if (prepared.g.d.length > 0) {
                            if (prepared.f()) {
                                prepared.o()
                            } else {
                                prepared.n()
                            }
                        }
                        prepared.p()
                    }
                    k0.o0_2.SELECT_LINE_RIGHT -> {
                        prepared.e.a = null
                        if (prepared.g.d.length > 0) {
                            if (prepared.f()) {
                                prepared.n()
                            } else {
                                prepared.o()
                            }
                        }
                        prepared.p()
                    }
                    k0.o0_2.SELECT_UP -> {
                        if (prepared.g.d.length > 0) {
                            val layout = prepared.c
                            if (layout != null) {
                                val offset = prepared.g(layout, -1)
                                prepared.q(offset, offset)
                            }
                        }
                        prepared.p()
                    }
                    k0.o0_2.SELECT_DOWN -> {
                        if (prepared.g.d.length > 0) {
                            val layout = prepared.c
                            if (layout != null) {
                                val offset = prepared.g(layout, 1)
                                prepared.q(offset, offset)
                            }
                        }
                        prepared.p()
                    }
                    k0.o0_2.SELECT_PAGE_UP -> {
                        if (prepared.g.d.length > 0) {
                            val layout = prepared.i
                            if (layout != null) {
                                val offset = prepared.h(layout, -1)
                                prepared.q(offset, offset)
                            }
                        }
                        prepared.p()
                    }
                    k0.o0_2.SELECT_PAGE_DOWN -> {
                        if (prepared.g.d.length > 0) {
                            val layout = prepared.i
                            if (layout != null) {
                                val offset = prepared.h(layout, 1)
                                prepared.q(offset, offset)
                            }
                        }
                        prepared.p()
                    }
                    k0.o0_2.SELECT_HOME -> {
                        prepared.e.a = null
                        if (prepared.g.d.length > 0) {
                            prepared.q(0, 0)
                        }
                        prepared.p()
                    }
                    k0.o0_2.SELECT_END -> {
                        prepared.e.a = null
                        val text = prepared.g
                        if (text.d.length > 0) {
                            val length = text.d.length
                            prepared.q(length, length)
                        }
                        prepared.p()
                    }
                    k0.o0_2.DESELECT -> {
                        prepared.e.a = null
                        if (prepared.g.d.length > 0) {
                            val range = prepared.f
                            // Collapses the range onto the value in the lower 32 bits of
                            // prepared.f. Example: the packed value (2 shl 32) or 7 collapses to
                            // q(7, 7).
                            val end = (range and 0xffffffffL).toInt()
                            prepared.q(end, end)
                        }
                    }
                    k0.o0_2.UNDO -> {
                        // Records the current value, then steps the undo stack back one entry.
                        val recorder = events.h
                        recorder?.a(i3.r_2.a(prepared.h, prepared.g, prepared.f, 4))
                        val manager = events.h
                        if (manager != null) {
                            val entry = manager.a
                            var restored: i3.r_2? = null
                            // Steps back only when the head entry has a previous link in entry.d.
                            // The head's text length is subtracted from manager.c, and the head is
                            // pushed onto manager.b as a new node. Example: c at 30 with a
                            // 12-character head becomes 18. A head with no previous link stays put
                            // and nothing is restored.
                            if (entry != null) {
                                val previous = entry.d as bv0?
                                if (previous != null) {
                                    manager.a = previous
                                    manager.c -= (entry.e as i3.r_2).a.d.length
                                    val undone = entry.e as i3.r_2
                                    val redoStack = manager.b
                                    manager.b = bv0(24, redoStack, undone, false)
                                    restored = previous.e as i3.r_2
                                }
                            }
                            if (restored != null) {
                                // events.k receives the restored value only after a real step; an
                                // empty history or the oldest entry leads to no call.
                                events.k.invoke(restored)
                            }
                        }
                    }
                    k0.o0_2.REDO -> {
                        val manager = events.h
                        if (manager != null) {
                            val entry = manager.b
                            var restored: i3.r_2? = null
                            if (entry != null) {
                                // Pops the head of manager.b and pushes it onto manager.a, adding
                                // its text length back to manager.c. This mirrors UNDO, so an undo
                                // followed by a redo leaves the count where it started.
                                manager.b = entry.d as bv0?
                                val redone = entry.e as i3.r_2
                                val undoStack = manager.a
                                manager.a = bv0(24, undoStack, redone, false)
                                val count = manager.c
                                manager.c = redone.a.d.length + count
                                restored = entry.e as i3.r_2
                            }
                            if (restored != null) {
                                events.k.invoke(restored)
                            }
                        }
                    }
                    // These two commands are accepted but change nothing.
                    k0.o0_2.CHARACTER_PALETTE, k0.o0_2.CENTER -> {
                    }
                }
                return Unit
            }
            // The value in second is not used by this branch; ToggleApp is built from the mode and
            // the string and applied to arg, and its result is returned.
            8 -> return ToggleApp(first as FilterMode, third as String).invoke(arg as FilterSettings)
            9 -> {
                val menu = first as n0.c_2
                val context = second as Context?
                val session = third as n0.g_2
                val scope = arg as z.d_2
                // Walks the menu items in order and adds an entry for each n0.d_2 or n0.h_2 item
                // and a divider for each n0.f_2 item. Items of any other type are skipped.
                val items = menu.a as List<*>
                val size = items.size
                for (index in 0 until size) {
                    val item = items[index] as n0.b_2
                    if (item is n0.d_2) {
                        val label = a0.r2_2(15, item)
                        // A zero in item.c means the entry gets no icon.
                        val icon = if (item.c == 0) {
                            null
                        } else {
                            m1.f_2(-1930700965, true, p0.l(0, item))
                        }
                        z.d_2.b(scope, label, icon, c1.k1_2(10, item, session), 6)
                    } else if (item is n0.h_2) {
                        // Entries from n0.h_2 items need API 28 or higher and a non-null context;
                        // otherwise they are left out silently.
                        if (Build.VERSION.SDK_INT >= 28) {
                            if (context != null) {
                                val actionIndex = item.c
                                val classification = item.b
                                // A negative index stands for the classification itself, with its
                                // icon when one exists. Other indexes pick an action from
                                // classification.actions, which throws if the index is past the
                                // end.
                                if (actionIndex < 0) {
                                    val label = a0.r2_2(16, classification)
                                    val drawable = classification.icon
                                    val icon = if (drawable != null) {
                                        m1.f_2(-1123224187, true, p0.l(1, drawable))
                                    } else {
                                        null
                                    }
                                    z.d_2.b(scope, label, icon, c1.k1_2(11, context, classification), 6)
                                } else {
                                    val action = classification.actions[actionIndex]
                                    val primary = actionIndex == 0
                                    val label = a0.r2_2(17, action)
                                    // The action at index 0 always gets an icon; later actions get
                                    // one only when shouldShowIcon() returns true.
                                    val icon = if (!primary && !action.shouldShowIcon()) {
                                        null
                                    } else {
                                        m1.f_2(-1261173016, true, p0.l(2, action))
                                    }
                                    z.d_2.b(scope, label, icon, androidx.lifecycle.w0(15, action), 6)
                                }
                            }
                        }
                    } else if (item is n0.f_2) {
                        scope.a.add(z.b_2.b)
                    }
                }
                return Unit
            }
            10 -> {
                val holder = first as p1.e_2
                val key = second
                val entry = third as p1.j_2
                val keys = holder.d
                // Registering the same key twice fails with IllegalArgumentException before any
                // state changes. Otherwise the key is removed from holder.c and the entry is
                // stored under it in holder.d, in that order.
                require(!keys.b(key)) { "Key $key was used multiple times " }
                holder.c.remove(key)
                keys.m(key, entry)
                // Returns an object that keeps the holder, the key and the entry together.
                return p1.d_2(0, holder, key, entry)
            }
            // Kinds 11 to 20 pass the three stored values and arg to a static a method of another
            // class and return its result unchanged.
            11 -> return bd1.a(first as ud1, second as kz0, third as yt, arg)
            12 -> return bl1.a(first as xk1, second as wz1, third as m05, arg)
            13 -> return bl1.a(first as hl1, second as bl1, third as xk1, arg as Boolean)
            14 -> return gb1.a(first as gb1, second as qz1, third as wz1, arg as Long)
            15 -> return gy0.a(first as gy0, second as ay0, third as wz1, arg)
            16 -> return i51.a(first as ng1, second as kz0, third as yt, arg)
            17 -> return kl3.a(first as (Any?) -> Any?, second as kl3, third as wz1, arg)
            18 -> return lu0.a(first as bq0, second, third as String, arg as xb5)
            19 -> return rp.a(first as rp, second as String, third as String, arg as gs)
            20 -> return rq0.a(first as rq0, second as View, third as nx0, arg as Boolean)
            21 -> {
                val selectionManager = first as uf
                val observer = second as m6_2
                val consumed = third as Ref.BooleanRef
                val change = arg as m2.w_2
                val position = change.c
                val state = selectionManager.f as v0.y0_2
                var handled = false
                // Acts only when state.k() is true, the text is not empty, and state.d exists with
                // a non-null d(); then it updates the selection at the position taken from the
                // change.
                if (state.k() && state.n().a.d.length != 0) {
                    val textManager = state.d
                    if (textManager != null && textManager.d() != null) {
                        selectionManager.d(state.n(), position, false, observer)
                        handled = true
                    }
                }
                // change.a() and the consumed flag are set only after the selection call ran, so a
                // change the state does not accept stays untouched for other handlers.
                if (handled) {
                    change.a()
                    consumed.element = true
                }
                return Unit
            }
            // Shares the text action builder in addTextActions, which reads first, second and
            // third as the state, scope and context.
            22 -> return addTextActions(arg)
            23 -> return SplitListContent(first as AppFilterUiState, second as FilterMode, third as AppFilterActions).invoke(arg)
            24 -> {
                val owner = first as androidx.lifecycle.z_2
                val onEvent = second as androidx.lifecycle.q_2
                val state = third as c1.i1_2
                // The observer wraps onEvent together with state, and the returned object keeps
                // both the owner and the observer, so the caller can reach them after
                // registration.
                val observer = d.d_2(1, onEvent, state)
                owner.lifecycle.addObserver(observer)
                return c7.f_2(10, owner, observer)
            }
            25 -> {
                val owner = first as androidx.lifecycle.z_2
                val registry = second as y4.d_2
                val callback = third as (Any?) -> Any?
                val holder = Ref.ObjectRef<Any?>()
                val observer = y4.b_2(registry, holder, callback)
                owner.lifecycle.addObserver(observer)
                return p1.d_2(1, owner, observer, holder)
            }
            else -> {
                // Reached for any kind outside 0 to 25. It hands the client, URL and callback to
                // ic.d0_2.u with the scope and returns Unit without waiting for a result from it.
                val scope = first as ic.a0_2
                val client = second as s7.c_2
                val onResult = third as (Any?) -> Any?
                val url = arg as String
                ic.d0_2.u(scope, null, null, a0.t_2(client, url, onResult, null, 22), 3)
                return Unit
            }
        }
    }
}
