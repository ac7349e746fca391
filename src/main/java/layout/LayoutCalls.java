package layout;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;

/** The @Composable layout calls lambdas/ScreenContentFunction.kt makes with its composer (mapping only). */
public final class LayoutCalls {
    private LayoutCalls() {}

    public static void spacer(Composer composer, Modifier modifier) {
        // A changed mask of 0 makes Spacer compare its modifier itself. Call this only during
        // composition.
        SpacerKt.Spacer(modifier, composer, 0);
    }
}
