package scroll;

import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

/** verticalScroll and rememberScrollState under the names lambdas/ScreenContentFunction.kt uses (mapping only). */
public final class ScrollModifiers {
    private ScrollModifiers() {}

    public static Modifier verticalScroll(Modifier modifier, ScrollState state) {
        // Enabled, with the default fling and top-down scrolling.
        return ScrollKt.verticalScroll(modifier, state, true, null, false);
    }

    public static ScrollState rememberScrollState(Composer composer) {
        // Starts at position 0; mask 1 marks the initial value as defaulted.
        return ScrollKt.rememberScrollState(0, composer, 0, 1);
    }
}
