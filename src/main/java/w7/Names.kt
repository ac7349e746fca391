package w7

import ads.ConnectionIndicator
import ads.StatusIndicatorDrawer
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

/* R8 names of the app's status-indicator pieces (package w7) -> the readable classes (mapping only). */

/** StatusIndicatorDrawer with the text colour as the packed colour the compiled code holds. */
@Suppress("UNCHECKED_CAST")
fun h_2(look: ConnectionIndicator, textColor: Long, breathe: Any, ringColor: Any, spin: Any) =
    StatusIndicatorDrawer(look, Color(textColor.toULong()), breathe as State<Float>, ringColor as State<Color>, spin as State<Float>)
