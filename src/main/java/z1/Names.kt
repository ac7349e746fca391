/* R8 names of Compose ui.graphics (package z1) -> the real API. Mapping only; see c1/Names.kt for the rules. */
package z1

import androidx.compose.ui.Modifier
import android.graphics.Bitmap
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer

/** b = RectangleShape, m = graphicsLayer. */
object z_2 {
    @JvmField val b: Shape = RectangleShape
    /** graphicsLayer$default(scaleX, scaleY, alpha, ..., mask): only scaleX/scaleY (and alpha unless masked) are given here. */
    @JvmStatic fun o(modifier: Modifier, scaleX: Float, scaleY: Float, alpha: Float, shape: Shape?, mask: Int): Modifier =
        modifier.graphicsLayer(scaleX = scaleX, scaleY = scaleY, alpha = if (mask and 4 != 0) 1f else alpha)
    @Suppress("UNCHECKED_CAST")
    @JvmStatic fun m(modifier: Modifier, block: (Nothing) -> Any?): Modifier =
        modifier.graphicsLayer(block as (GraphicsLayerScope) -> Unit)
}

/**
 * Color's static members on packed values: c = equals, i = toString, f = Color.Transparent, box = the boxed Color.
 * Kotlin files that use t_2 as the type import `androidx.compose.ui.graphics.Color as t_2` instead.
 */
object t_2 {
    @JvmStatic fun c(a: Long, b: Long): Boolean = a == b
    @JvmStatic fun i(color: Long): String = Color(color.toULong()).toString()
    @JvmField val f: Long = Color.Transparent.value.toLong()
    @JvmStatic fun box(color: Long): Any = Color(color.toULong())
}

/** AndroidImageBitmap: the type ImageBitmap, the constructor Bitmap.asImageBitmap(). */
typealias f_2 = ImageBitmap
fun f_2(bitmap: Bitmap): ImageBitmap = bitmap.asImageBitmap()
