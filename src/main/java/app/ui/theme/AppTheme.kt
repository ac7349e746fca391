@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.theme

import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalShapes
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Typography
import androidx.compose.material3.rememberTextSelectionColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.material3.Shapes as MaterialShapes

/**
 * The app theme (fa.a0_2.a in compiled form): runs [ThemedContent], the theme body, around [content].
 * Screens use `AppTheme { ... }`.
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    // At runtime a @Composable () -> Unit is a Function2 of composer and changed flags, which
    // ThemedContent expects.
    @Suppress("UNCHECKED_CAST")
    val body = ThemedContent(content as Function2<Composer, Int, Unit>)
    // The fixed key keeps the same lambda instance across recompositions. Flags 6 mark the
    // composer argument slot as static.
    rememberComposableLambda(THEMED_CONTENT_KEY, true, body).invoke(currentComposer, 6)
}

/**
 * What material3's MaterialTheme provides (colour scheme, shapes, typography, text selection colours, body text
 * style), without its ripple indication: MaterialTheme itself needs androidx.compose.material:material-ripple,
 * which this build cannot have, so the theme body provides the same locals here.
 */
@Composable
fun ThemeLocals(colorScheme: ColorScheme, shapes: MaterialShapes, typography: Typography, content: @Composable () -> Unit) {
    // The text selection colours are remembered from the colour scheme, so they follow a scheme
    // change.
    CompositionLocalProvider(
        LocalColorScheme provides colorScheme,
        LocalShapes provides shapes,
        LocalTextSelectionColors provides rememberTextSelectionColors(colorScheme),
        LocalTypography provides typography,
    ) {
        // All content gets bodyLarge as its default text style, as under MaterialTheme.
        ProvideTextStyle(value = typography.bodyLarge, content = content)
    }
}

/**
 * This key identifies the remembered theme lambda. A different value makes it be created anew.
 */
private const val THEMED_CONTENT_KEY = 0x7a3e0001
