package y;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ImageBitmap;

/** The @Composable calls of this package's Kotlin facades, which only Java may make with the composer (mapping only, see c1/Names.kt). */
public final class ComposableCalls {
    private ComposableCalls() {}

    /** Image(bitmap, contentDescription, modifier), through its source-form twin. */
    public static void image(ImageBitmap bitmap, Modifier modifier, String contentDescription, Composer composer) {
        // changed is 0, so no argument is marked as known unchanged and Image compares each one
        // itself.
        Twins.image(bitmap, modifier, contentDescription, composer, 0);
    }
}
