/*
 * Source-form twins of foundation composables whose JVM names are mangled (value-class parameters), for the Java
 * facades of this package; mapping only, see c1/Names.kt.
 */
@file:JvmName("Twins")

package y

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap

/** Image(bitmap, contentDescription, modifier) with the default alignment, scale, alpha, filter and quality. */
@Composable
@JvmName("image")
fun image(bitmap: ImageBitmap, modifier: Modifier, contentDescription: String?) = Image(bitmap, contentDescription, modifier)
