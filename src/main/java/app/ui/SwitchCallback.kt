/*
 * Turns one stored set of up to five values, plus the single call argument, into behaviour chosen
 * by a fixed case number. Three cases do their own work. The first feeds one polled drag event
 * into velocity trackers and a running total. The second reacts to new layout coordinates of a
 * text field by updating its handles and toolbar and reporting the layout to the active input
 * session. The third draws the text cursor as a vertical line. Cases 3 to 18 forward the values to
 * static helpers, and any other case number fills in an input request.
 */
package app.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.DisplayMetrics
import android.view.View
import android.widget.TextView
import bounds.BoundsOps
import callbacks.Callback1
import com.google.android.gms.internal.ads.s3_2
import common.NoValue
import geometry.Bounds
import graphics.Fill
import graphics.Paints
import handles.HandleVisibility
import input.FieldValue
import input.ImeConfig
import input.InputSession
import kotlin.jvm.internal.Ref
import layout.Coordinates
import modifiers.CursorModifier
import modifiers.InputRequest
import modifiers.ModifierHolder
import nodes.NodeDrawScope
import nodes.NodeLocals
import org.json.JSONObject
import platform.InputController
import platform.Locals
import platform.WindowInfo
import platform.WindowInfoImpl
import selection.SelectionManager
import state.BoundLambda
import text.RangeOps
import textfield.CursorDefaults
import textfield.FieldState
import textfield.FieldSupport
import textfield.HandleMode
import tracking.AxisTracker
import yads.a71
import yads.ar1
import yads.bl1
import yads.bm1
import yads.bq0
import yads.d9
import yads.e12
import yads.g91
import yads.ge4
import yads.h61
import yads.hb1
import yads.hl1
import yads.i4_2
import yads.kx0
import yads.lb1
import yads.n61
import yads.nx0
import yads.qf1
import yads.sz1
import yads.t85
import yads.tk1
import yads.tv1
import yads.tx0
import yads.u71
import yads.v15
import yads.v51
import yads.wj2
import yads.wz1
import yads.y51
import yads.yt
import yads.z71
import java.util.ArrayList

/**
 * The five fields have no static types: each case casts them to what it needs, so an instance only
 * works for the case number it was built with. A cast to a non-nullable type fails on null, and
 * any cast fails on a value of another type, with an exception at invoke time rather than at
 * construction.
 */
class SwitchCallback(
    @JvmField val firstArg: Any?,
    @JvmField val secondArg: Any?,
    @JvmField val thirdArg: Any?,
    @JvmField val fourthArg: Any?,
    @JvmField val fifthArg: Any?,
    @JvmField val caseIndex: Int
) : Callback1 {

    /**
     * The adapter and the ref are swapped on purpose, so that firstArg holds the adapter and
     * secondArg holds the ref, which is the order case 10 casts them in.
     */
    constructor(ref: Ref.ObjectRef<*>?, adapter: bq0?, key: String?, target: t85?, resolver: yt?) :
        this(adapter, ref, key, target, resolver, 10)

    /**
     * Case 0 returns a Boolean. Cases 1, 2 and the fallback return NoValue.INSTANCE after their
     * side effects, and cases 3 to 18 return whatever their helper returns.
     */
    override fun invoke(arg: Any?): Any? {
        when (this.caseIndex) {
            0 -> {
                val driver = firstArg as ScrollDriver
                @Suppress("UNCHECKED_CAST")
                val deltaRef = secondArg as Ref.ObjectRef<Any?>
                val consumedRef = thirdArg as Ref.FloatRef
                val mapper = fourthArg as AxisMapper
                val changedRef = fifthArg as Ref.BooleanRef
                val target = arg as Float
                // At most one event is taken per call. If none is waiting, no ref is touched and
                // the call reports false.
                val delta = ScrollDriver.poll(driver.events)
                if (delta != null) {
                    val tracker = driver.velocityTracker
                    val time = delta.time
                    val offset = delta.offset
                    // the offset packs x in the high and y in the low 32 bits
                    (tracker.d as AxisTracker).addPoint(time, java.lang.Float.intBitsToFloat((offset shr 32).toInt()))
                    (tracker.e as AxisTracker).addPoint(time, java.lang.Float.intBitsToFloat((offset and 0xffffffffL).toInt()))
                    // deltaRef holds the running sum of all events so far, so consumedRef is
                    // recomputed from the total offset rather than from this event alone.
                    val combined = (deltaRef.element as DragDelta).plus(delta)
                    deltaRef.element = combined
                    consumedRef.element = mapper.adjust(mapper.component(combined.offset))
                    // changedRef is true only when the mapped value is more than negligibly away
                    // from the target passed as the argument; for example, 12.0 against a target
                    // of 12.0 leaves it false.
                    changedRef.element = !Tolerance.isNegligible(consumedRef.element - target)
                }
                // True tells the caller that an event was consumed and another poll may be
                // worthwhile.
                return delta != null
            }
            1 -> {
                val fieldState = firstArg as FieldState
                val cursorHandleVisible = fieldState.cursorHandleVisible
                val windowInfo = secondArg as WindowInfo
                val selectionManager = thirdArg as SelectionManager
                val value = fourthArg as FieldValue
                val offsetMapping = fifthArg as s3_2
                val coordinates = arg as Coordinates
                // The new coordinates go both to the field state and to the current layout result,
                // so later queries on either see this placement.
                fieldState.coordinates = coordinates
                val layoutInfo = fieldState.layoutResult()
                if (layoutInfo != null) {
                    layoutInfo.innerCoordinates = coordinates
                }
                // In selection mode the toolbar shows only while it is requested and the window is
                // focused. The cursor handle is flagged visible only when the selection is
                // collapsed. Modes other than Selection and Cursor leave all handle flags
                // unchanged.
                if (fieldState.handleState() == HandleMode.Selection) {
                    if (fieldState.toolbarVisible.getValue() as Boolean && (windowInfo as WindowInfoImpl).focused.getValue() as Boolean) {
                        selectionManager.showToolbar()
                    } else {
                        selectionManager.hideToolbar()
                    }
                    val startVisible = HandleVisibility.isVisible(selectionManager, true)
                    fieldState.startHandleVisible.setValue(startVisible)
                    val endVisible = HandleVisibility.isVisible(selectionManager, false)
                    fieldState.endHandleVisible.setValue(endVisible)
                    cursorHandleVisible.setValue(RangeOps.isCollapsed(value.selection))
                } else if (fieldState.handleState() == HandleMode.Cursor) {
                    // In cursor mode only the cursor handle is updated, using the same visibility
                    // test as the selection start handle.
                    cursorHandleVisible.setValue(HandleVisibility.isVisible(selectionManager, true))
                }
                FieldSupport.refresh(fieldState, value, offsetMapping)
                // The layout result is read again after the refresh, so the report below uses
                // whatever layout is current at that point instead of the one read before it.
                val currentLayout = fieldState.layoutResult()
                if (currentLayout != null) {
                    val session = fieldState.session
                    // Reporting needs a session, focus, attached inner coordinates and decoration
                    // coordinates; if any is missing, nothing is sent and the call still returns
                    // normally.
                    if (session != null && fieldState.hasFocus()) {
                        val inner = currentLayout.innerCoordinates
                        if (inner != null && inner.isAttached()) {
                            val decoration = currentLayout.decorationCoordinates
                            if (decoration != null) {
                                val result = currentLayout.result
                                val transform = BoundLambda(4, inner)
                                val windowRect = BoundsOps.windowBounds(inner)
                                // The decoration rectangle is expressed in the inner coordinate
                                // space, while windowRect is in window space.
                                val decorationRect = inner.boundsOf(decoration, false)
                                // only the active session may report layout changes
                                if ((session.service.current.get() as InputSession?) == session) {
                                    session.platform.updateLayout(value, offsetMapping, result, transform, windowRect, decorationRect)
                                }
                            }
                        }
                    }
                }
                return NoValue.INSTANCE
            }
            2 -> {
                val cursor = firstArg as CursorModifier
                val offsetMapping = secondArg as s3_2
                val value = thirdArg as FieldValue
                val fieldState = fourthArg as FieldState
                val fill = fifthArg as Fill
                val scope = arg as NodeDrawScope
                // The content is drawn first, so the cursor line is painted on top of it.
                scope.drawContent()
                val context = scope.drawContext
                val alpha = cursor.alphaAnimation.alpha()
                // A fully transparent cursor, for example during the blink-off phase of the alpha
                // animation, skips all layout and paint work.
                if (alpha != 0.0f) {
                    val selectionRange = value.selection
                    val rangeFlags = RangeOps.FLAGS
                    // The selection start sits in the high 32 bits of the packed range; the cursor
                    // is drawn at its transformed offset.
                    val start = offsetMapping.a((selectionRange shr 32).toInt())
                    val layoutInfo = fieldState.layoutResult()
                    val rect: Bounds
                    if (layoutInfo != null) {
                        rect = layoutInfo.result.cursorRect(start)
                    } else {
                        // Without a layout result the cursor rectangle is empty at the origin, so
                        // the line collapses to a point near the left edge.
                        rect = Bounds(0.0f, 0.0f, 0.0f, 0.0f)
                    }
                    // The thickness is floored to whole pixels with a minimum of 1; for example,
                    // 1.7 px becomes 1.
                    var strokeWidth = Math.floor(scope.toPx(CursorDefaults.THICKNESS).toDouble()).toFloat()
                    if (strokeWidth < 1.0f) {
                        strokeWidth = 1.0f
                    }
                    var lineCenter = strokeWidth / 2
                    var x = rect.left + lineCenter
                    // The high 32 bits of the packed size give the drawing width, matching the
                    // x-in-high layout of packed values.
                    val maxX = java.lang.Float.intBitsToFloat((context.size() shr 32).toInt()) - lineCenter
                    if (x > maxX) {
                        x = maxX
                    }
                    // Together with the check above, this keeps the line centre between half the
                    // stroke width and the width minus half the stroke width. For a 2 px stroke on
                    // a 100 px wide area, a rect.left of 99 gives x = 100, which is clamped to 99,
                    // and a rect.left of -5 gives a centre of 1.
                    if (!(x < lineCenter)) {
                        lineCenter = x
                    }
                    // odd widths sit on a half pixel so the line stays sharp
                    val lineX: Float
                    // Example: a 1 px stroke centred at 10.3 is drawn at 10.5, while a 2 px stroke
                    // centred at 10.6 is drawn at 11.0.
                    if (strokeWidth.toInt() % 2 == 1) {
                        lineX = Math.floor(lineCenter.toDouble()).toFloat() + 0.5f
                    } else {
                        lineX = Math.rint(lineCenter.toDouble()).toFloat()
                    }
                    val top = rect.top
                    // Both end points pack lineX in the high bits and a y value in the low bits,
                    // so the line is vertical from the cursor top to the cursor bottom.
                    val startPoint = (java.lang.Float.floatToRawIntBits(lineX).toLong() shl 32) or
                        (java.lang.Float.floatToRawIntBits(top).toLong() and 0xffffffffL)
                    val bottom = rect.bottom
                    val endPoint = (java.lang.Float.floatToRawIntBits(lineX).toLong() shl 32) or
                        (java.lang.Float.floatToRawIntBits(bottom).toLong() and 0xffffffffL)
                    val canvas = context.params.canvas
                    // The stroke paint is created once and cached on the draw context, so later
                    // frames reuse it.
                    var strokePaint = context.strokePaint
                    if (strokePaint == null) {
                        strokePaint = Paints.create()
                        strokePaint.setStyle(1)
                        context.strokePaint = strokePaint
                    }
                    val androidPaint = strokePaint.nativePaint
                    // The fill is applied on every draw with the current alpha and size. The
                    // checks after it then set each paint property only when it differs from the
                    // required value.
                    fill.applyTo(alpha, context.size(), strokePaint)
                    if (strokePaint.shader != null) {
                        strokePaint.setShader(null)
                    }
                    if (strokePaint.blendMode != 3) {
                        strokePaint.setBlendMode(3)
                    }
                    if (androidPaint.strokeWidth != strokeWidth) {
                        strokePaint.setStrokeWidth(strokeWidth)
                    }
                    if (androidPaint.strokeMiter != 4.0f) {
                        androidPaint.strokeMiter = 4.0f
                    }
                    if (strokePaint.strokeCap() != 0) {
                        strokePaint.setStrokeCap(0)
                    }
                    if (strokePaint.strokeJoin() != 0) {
                        strokePaint.setStrokeJoin(0)
                    }
                    if (!androidPaint.isFilterBitmap) {
                        strokePaint.setFilterQuality(1)
                    }
                    canvas.drawLine(startPoint, endPoint, strokePaint)
                }
                return NoValue.INSTANCE
            }
            // Cases 3 to 18 only cast the stored values and the argument and hand them to a static
            // helper. Their results and effects belong to those helpers.
            3 -> return bl1.a(firstArg as bl1?, secondArg as hl1?, thirdArg as wz1?, fourthArg as tk1?, fifthArg as yt?, arg)
            4 -> return bm1.a(firstArg as bm1?, secondArg as hb1?, thirdArg as lb1?, fourthArg as wz1?, fifthArg as bq0?, arg)
            5 -> return bm1.a(
                firstArg as bm1?,
                secondArg as hb1?,
                thirdArg as qf1?,
                fourthArg as DisplayMetrics?,
                fifthArg as wz1?,
                arg as List<*>?
            )
            6 -> return kx0.a(firstArg as kx0?, secondArg as View?, thirdArg as yt?, fourthArg as Drawable?, fifthArg as List<*>?, arg)
            7 -> return n61.a(firstArg as n61?, secondArg as a71?, thirdArg as yt?, fourthArg as h61?, fifthArg as tv1?, arg as Uri?)
            8 -> return n61.a(firstArg as a71?, secondArg as n61?, thirdArg as yt?, fourthArg as h61?, fifthArg as wz1?, arg as wj2?)
            9 -> return yads.p1_2.a(
                firstArg as Context?,
                secondArg as i4_2?,
                thirdArg as ge4?,
                fourthArg as d9?,
                fifthArg as yads.q1_2?,
                arg as e12?
            )
            // The argument order here mirrors the secondary constructor: the ref comes from
            // secondArg and the adapter from firstArg.
            10 -> return t85.a(secondArg as Ref.ObjectRef<*>?, firstArg as bq0?, thirdArg as String?, fourthArg as t85?, fifthArg as yt?, arg)
            11 -> return tx0.a(firstArg as tx0?, secondArg as View?, thirdArg as bq0?, fourthArg as nx0?, fifthArg as wz1?, arg as ar1?)
            12 -> return v15.a(
                firstArg as TextView?,
                secondArg as sz1?,
                thirdArg as sz1?,
                fourthArg as sz1?,
                fifthArg as wz1?,
                arg as JSONObject?
            )
            13 -> return v51.a(firstArg as v51?, secondArg as y51?, thirdArg as wz1?, fourthArg as sz1?, fifthArg as sz1?, arg)
            14 -> return z71.a(firstArg as u71?, secondArg as wz1?, thirdArg as g91?, fourthArg as z71?, fifthArg as yt?, arg)
            // The argument is cast to a non-null Int, so a null argument fails here.
            15 -> return z71.a(
                firstArg as z71?,
                secondArg as ArrayList<*>?,
                thirdArg as g91?,
                fourthArg as bq0?,
                fifthArg as wz1?,
                arg as Int
            )
            16 -> return z71.a(firstArg as List<*>?, secondArg as Callback1?, thirdArg as wz1?, fourthArg as z71?, fifthArg as yt?, arg)
            17 -> return z71.a(firstArg as z71?, secondArg as g91?, thirdArg as yt?, fourthArg as u71?, fifthArg as u71?, arg as Int)
            18 -> return z71.a(firstArg as z71?, secondArg as g91?, thirdArg as sz1?, fourthArg as wz1?, fifthArg as sz1?, arg)
            else -> {
                // Every case number not listed above, including negative ones, lands here and
                // copies the stored values into the request.
                val value = firstArg as FieldValue?
                val holder = secondArg as ModifierHolder
                val imeConfig = thirdArg as ImeConfig?
                val onEdit = fourthArg as SwitchHandler?
                val onImeAction = fifthArg as Callback1?
                val request = arg as InputRequest
                val node = holder.node
                request.value = value
                request.imeConfig = imeConfig
                request.onEdit = onEdit
                request.onImeAction = onImeAction
                // With no node attached, the field state, selection manager and input controller
                // on the request all become null, while the other four values are still set.
                request.fieldState = node?.fieldState
                request.selectionManager = node?.selectionManager
                request.inputController = if (node != null) NodeLocals.read(node, Locals.INPUT_CONTROLLER) as InputController? else null
                return NoValue.INSTANCE
            }
        }
    }
}
