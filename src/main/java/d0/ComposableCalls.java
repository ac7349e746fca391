package d0;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

/** The @Composable calls of this package's Kotlin facades, which only Java may make with the composer (mapping only, see c1/Names.kt). */
public final class ComposableCalls {
    private ComposableCalls() {}

    public static void box(Modifier modifier, Composer composer, int changed) {
        BoxKt.Box(modifier, composer, changed);
    }
}
