package theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

/** Dark or light text, whichever reads on [background]. */
fun readableTextColor(background: Color): Color =
    if (background.luminance() > 0.5f) Color(0xFF060B0C) else Color(0xFFEEF6F3)
