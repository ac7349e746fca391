package c7

import app.ui.theme.Palette

/** R8 name of the colour tokens (app.ui.theme.Palette): fields named by declaration order (mapping only). */
object a_2 {
    @JvmField val d: Long = Palette.mist
    @JvmField val f: Long = Palette.faint
    @JvmField val g: Long = Palette.mint
    @JvmField val i: Long = Palette.iceInk
    @JvmField val p: Long = Palette.warning
    @JvmField val s: Long = Palette.error
}
