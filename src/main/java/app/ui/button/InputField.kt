@file:JvmName("InputField")
@file:OptIn(InternalComposeApi::class)

package app.ui.button

import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.materialize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.VisualTransformation
import c1.O

/*
 * The app's text field (a.a_2.e in compiled form; the split screen's search field), moved here from AppUtils.
 */

/** Single-line text field with an animated border and a placeholder. */
fun inputField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier,
    placeholder: String,
    enabled: Boolean,
    singleLine: Boolean,
    keyboardOptions: KeyboardOptions?,
    keyboardActions: KeyboardActions?,
    visualTransformation: VisualTransformation?,
    composer: Composer,
    changed: Int,
) {
    // This restart group must be closed by endRestartGroup below on both branches. Otherwise the
    // composer's group stack goes out of balance.
    composer.startRestartGroup(1379643464)
    // Each argument has its own bit slot. 4, 32, 256 and 16384 mark value, onValueChange, modifier
    // and placeholder as changed, and 2, 16, 128 and 8192 mark them unchanged. The constant words
    // fill the other slots with fixed values.
    val dirty = changed or (if (composer.changed(value)) 4 else 2) or (if (composer.changedInstance(onValueChange)) 32 else 16) or
        (if (composer.changed(modifier)) 256 else 128) or 0xc00 or (if (composer.changed(placeholder)) 16384 else 8192) or 0x36db0000
    // These are vars because the restart lambda captures them after the composing branch
    // overwrites them with true.
    var enabledArg = enabled
    var singleLineArg = singleLine
    val options: KeyboardOptions?
    val actions: KeyboardActions?
    val transformation: VisualTransformation?
    if (composer.O(dirty and 1, (0x12492493 and dirty) != 306783378)) {
        // Composer.Empty appears only on the first composition, so the interaction source is
        // created once and reused on every recomposition.
        var interaction = composer.rememberedValue()
        if (interaction === Composer.Empty) {
            interaction = MutableInteractionSource()
            composer.updateRememberedValue(interaction)
        }
        val interactionSource = interaction as MutableInteractionSource
        // The focus state drives both the border colour and the border width below.
        val focused = collectIsFocusedAsState(interactionSource, composer)
        val smoothAnimation = motion.Motion.isAnimated(composer)
        // With animation off, snap switches the colour at once. Otherwise the change takes a 200
        // ms tween.
        val borderColor = v.e0_2.a(
            if (focused.value as Boolean) c7.a_2.g else c7.a_2.c,
            if (smoothAnimation) tween<Color>(200) else snap<Color>(), "fieldBorder", composer, 384, 8
        )
        // A focused field draws a wider border.
        val borderWidth = if (!(focused.value as Boolean)) c7.c_2.m else c7.c_2.n
        // This replace group wraps only the typography lookup. It must be closed before the layout
        // node starts.
        composer.startReplaceGroup(-1307485935)
        val textStyle = composer.consume(z0.m1_2.a).bodyLarge
        composer.endReplaceGroup()
        val fillWidth = Modifier.fillMaxWidth()
        val columnModifier = modifier.then(fillWidth)
        val columnPolicy = d0.v_2.a(Arrangement.spacedBy(c7.c_2.d.dp), Alignment.Start, composer, 6)
        val columnHash = composer.compoundKeyHash.hashCode()
        val columnLocals = composer.currentCompositionLocalMap
        val materialized = composer.materialize(columnModifier)
        val nodeConstructor = s2.f_2.b
        // This must be paired with endNode after the text field, so the field becomes a child of
        // this column node.
        composer.startReusableNode()
        // A new node is created only while inserting. On recomposition the existing node is reused
        // and only updated by the setters below.
        if (composer.inserting) {
            composer.createNode(nodeConstructor)
        } else {
            composer.useNode()
        }
        c1.j_2.x(composer, columnPolicy, s2.f_2.e)
        c1.j_2.x(composer, columnLocals, s2.f_2.d)
        c1.j_2.x(composer, columnHash, s2.f_2.f)
        c1.j_2.t(composer, s2.f_2.g)
        c1.j_2.x(composer, materialized, s2.f_2.c)
        composer.startReplaceGroup(-278717904)
        composer.endReplaceGroup()
        val fieldModifier = fillWidth.alpha(1.0f)
        val fieldStyle = textStyle.copy(color = Color(c7.a_2.d.toULong()))
        val cursorBrush = SolidColor(Color(c7.a_2.g.toULong()))
        val decoration = m1.k_2.d(1222546485, CoreTextFieldDecorator(borderWidth, borderColor, value, placeholder, textStyle), composer)
        // The keyboardOptions argument is not used here. The composing branch always passes
        // KeyboardOptions.Default.
        options = KeyboardOptions.Default
        k0.i_2.a(
            value, onValueChange, fieldModifier, fieldStyle, options, true, 0, 0, null, interactionSource,
            cursorBrush, decoration, composer, dirty and 0x7e or 0x6d80c00, 224304
        )
        composer.startReplaceGroup(-278717904)
        composer.endReplaceGroup()
        composer.endNode()
        actions = KeyboardActions.Default
        transformation = VisualTransformation.None
        // The restart lambda gets true for enabled and singleLine whenever this branch ran,
        // whatever the caller passed.
        enabledArg = true
        singleLineArg = true
    } else {
        // When skipping, the caller's options, actions and transformation are kept for the restart
        // lambda.
        composer.skipToGroupEnd()
        options = keyboardOptions
        transformation = visualTransformation
        actions = keyboardActions
    }
    // The scope is null when nothing here can trigger a recomposition, and then no restart lambda
    // is registered.
    val scope = composer.endRestartGroup()
    if (scope != null) {
        // The restart call sets bit 0 of changed so that it is not skipped.
        scope.updateScope { cc: Composer, _: Int ->
            inputField(value, onValueChange, modifier, placeholder, enabledArg, singleLineArg, options, actions, transformation, cc, c1.j_2.y(changed or 1))
        }
    }
}

/** Whether the field has the focus (collectIsFocusedAsState; AppUtils.rememberFlag in compiled form). */
private fun collectIsFocusedAsState(interactionSource: MutableInteractionSource, composer: Composer) = b0.ComposableCalls.focused(interactionSource, composer)
