/* R8 names of the app's screen tokens (package c7): colours and spacing of the settings screens, from the theme's Palette. */
package c7

import app.ui.theme.Palette

/** Colours (packed): a screen background, b card, c card border and placeholder, d text, e secondary text, g accent. */
object a_2 {
    @JvmField val a: Long = Palette.ink
    @JvmField val b: Long = Palette.panel
    @JvmField val c: Long = Palette.line
    @JvmField val d: Long = Palette.mist
    @JvmField val e: Long = Palette.sage
    @JvmField val g: Long = Palette.ice
}

/**
 * Sizes in dp: d text field rows, e small (between rows and cards), f header bottom, g card side margin, i header side
 * margin, m and n the text field's border (unfocused, focused).
 */
object c_2 {
    @JvmField val d: Float = 4f
    @JvmField val e: Float = 12f
    @JvmField val f: Float = 6f
    @JvmField val g: Float = 16f
    @JvmField val i: Float = 20f
    @JvmField val m: Float = 1f
    @JvmField val n: Float = 1.5f
}
