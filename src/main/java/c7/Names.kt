/* R8 names of the app's screen tokens (package c7): colours and spacing of the settings screens, from the theme's Palette. */
package c7

import app.ui.theme.Palette

/**
 * Colours (packed), Palette's fields named by declaration order: a screen background (ink), b card (panel), c card
 * border and placeholder (line), d text (mist), e secondary text (sage), f disabled (faint), g accent (mint, which ice
 * also is), i text on the accent (iceInk), p warning, s error.
 */
object a_2 {
    @JvmField val a: Long = Palette.ink
    @JvmField val b: Long = Palette.panel
    @JvmField val c: Long = Palette.line
    @JvmField val d: Long = Palette.mist
    @JvmField val e: Long = Palette.sage
    @JvmField val f: Long = Palette.faint
    @JvmField val g: Long = Palette.mint
    @JvmField val i: Long = Palette.iceInk
    @JvmField val p: Long = Palette.warning
    @JvmField val s: Long = Palette.error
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
