/*
 * Decorates a text field: when called with the inner field, a composer and change flags, it emits
 * a filled, bordered row that fills the width. The row holds a weighted box in which the
 * placeholder and then the inner field are placed. The border color is read from the borderColor
 * State on each run. The placeholder appears only while value is empty and placeholder is not
 * null. As in the other files, a body that is skipped keeps its previous output.
 */
@file:OptIn(InternalComposeApi::class)

package app.ui.button

import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.State

import d0.w0


import s2.a0_2

import theme.AppColors
import theme.AppDimens

import z0.h1_2
import z0.z0_2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.materialize
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import c1.O

/**
 * Decorator of the text field.
 *
 * Draws the bordered field around the inner text field and shows the
 * placeholder while the value is empty.
 */
public class CoreTextFieldDecorator(
    @JvmField val borderWidth: Float, @JvmField val borderColor: State<*>,
    @JvmField val value: String, @JvmField val placeholder: String?,
    @JvmField val textStyle: TextStyle
) : (Any?, Any?, Any?) -> Any? {

    override fun invoke(innerTextFieldArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val innerTextField = innerTextFieldArg as (Any?, Any?) -> Any?
        val composer = composerArg as Composer
        // Only slot 0, the inner field, is compared, and only when the caller has left it unknown.
        var flags = changedArg as Int
        if ((flags and 6) == 0) {
            flags = flags or (if (composer.changedInstance(innerTextField)) 4 else 2)
        }
        // The body is skipped only when bits 0, 1 and 4 read exactly 0b10010.
        val shouldRun = (flags and 0b10011) != 0b10010
        val skipBit = flags and 0b1
        if (composer.O(skipBit, shouldRun)) {
            // An unspecified minimum width leaves the width free, while the field keeps its minimum height.
            val sized = Modifier.fillMaxWidth().defaultMinSize(Dp.Unspecified, AppDimens.fieldMinHeight.dp)
            // Both the clip and the border take the medium shape read from z0_2.a, so they share
            // one outline.
            val shapes = z0_2.a
            val filled = sized.clip(composer.consume(shapes).medium)
                .background(Color(AppColors.fieldBackground.toULong()), RectangleShape)
            // Reading the State here ties this body to the border color; the value is cast to
            // Color.
            val color = borderColor.value as Color
            val shape: CornerBasedShape = composer.consume(shapes).medium
            val padded = filled.border(borderWidth.dp, color, shape).padding(horizontal = AppDimens.contentPadding.dp)
            val alignment: Alignment.Vertical = Alignment.CenterVertically
            val rowPolicy: MeasurePolicy = w0.a(Arrangement.spacedBy(AppDimens.itemSpacing.dp), alignment, composer, 54)
            val rowKey = composer.compoundKeyHash.hashCode()
            val rowLocalMap: CompositionLocalMap = composer.currentCompositionLocalMap
            val rowModifier = composer.materialize(padded)
            val constructor: a0_2 = s2.f_2.b
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val setPolicy: s2.e_2 = s2.f_2.e
            c1.j_2.x(composer, rowPolicy, setPolicy)
            val setLocalMap: s2.e_2 = s2.f_2.d
            c1.j_2.x(composer, rowLocalMap, setLocalMap)
            val setKey: s2.e_2 = s2.f_2.f
            c1.j_2.x(composer, rowKey, setKey)
            val applyPending: s2.d_2 = s2.f_2.g
            c1.j_2.t(composer, applyPending)
            val setModifier: s2.e_2 = s2.f_2.c
            c1.j_2.x(composer, rowModifier, setModifier)
            // An empty group that keeps the slot layout stable between compositions.
            composer.startReplaceGroup(-1341469679)
            composer.endReplaceGroup()
            if (!(1.0f > 0.0)) {
                e0.a_2.a("invalid weight; must be greater than zero")
            }
            // The box gets the modifier built from 1.0f and true and aligns its children
            // CenterStart.
            val weighted = d0.m0_2(1.0f, true)
            val boxPolicy = d0.p_2.d(Alignment.CenterStart, false)
            val boxKey = composer.compoundKeyHash.hashCode()
            val boxLocalMap: CompositionLocalMap = composer.currentCompositionLocalMap
            val boxModifier = composer.materialize(weighted)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            c1.j_2.x(composer, boxPolicy, setPolicy)
            c1.j_2.x(composer, boxLocalMap, setLocalMap)
            c1.j_2.x(composer, boxKey, setKey)
            c1.j_2.t(composer, applyPending)
            c1.j_2.x(composer, boxModifier, setModifier)
            val placeholderText = placeholder
            // Either branch opens a replace group with its own key, and the single endReplaceGroup
            // after it closes whichever one was opened.
            if (value.isEmpty() && placeholderText != null) {
                composer.startReplaceGroup(1182264266)
                h1_2.b(
                    placeholderText, null, AppColors.placeholder, 0L, null, null, 0L, null, 0L,
                    0, false, 0, 0, textStyle, composer, 384, 0, 131066
                )
            } else {
                composer.startReplaceGroup(1176181911)
            }
            composer.endReplaceGroup()
            // The inner field comes after the placeholder in the same box, so it is drawn on top
            // of it; it receives only its own slot bits (flags and 0xe).
            innerTextField.invoke(composer, flags and 0xe)
            // Closes the box node; the row node is closed after the following empty group.
            composer.endNode()
            composer.startReplaceGroup(-1335036312)
            composer.endReplaceGroup()
            composer.endNode()
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }

}
