package theme

import app.ui.theme.Palette

/** Colour roles of the app's controls (buttons, text fields, links), as packed colours from [Palette]. */
object AppColors {
    /**
     * Colours are packed longs so that Java callers can pass them; each role just points at a
     * Palette entry.
     */
    @JvmField val accent: Long = Palette.ice
    @JvmField val buttonContainer: Long = Palette.iceTint
    @JvmField val buttonBorder: Long = Palette.iceHairline
    @JvmField val buttonContent: Long = Palette.iceBright
    @JvmField val outline: Long = Palette.lineStrong
    @JvmField val outlinedContent: Long = Palette.mist
    @JvmField val fieldBackground: Long = Palette.panel
    @JvmField val placeholder: Long = Palette.sage
}
