/* Source-form twin of animateColorAsState (mangled JVM name) for the Java facade v.e0_2; mapping only, see c1/Names.kt. */
@file:JvmName("Twins")

package v

import androidx.compose.animation.core.spring

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

@Composable
@JvmName("animateColor")
fun animateColor(
    targetValue: Color, animationSpec: AnimationSpec<Color>?, label: String, finishedListener: ((Color) -> Unit)? = null,
): State<Color> = animateColorAsState(targetValue, animationSpec ?: spring(), label, finishedListener)
