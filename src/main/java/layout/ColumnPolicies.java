package layout;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

/** columnMeasurePolicy, a @Composable, under the name lambdas/ScreenContentFunction.kt uses (mapping only). */
public final class ColumnPolicies {
    private ColumnPolicies() {}

    /**
     * This is a composable call, so it must run during composition with the current composer.
     * changed is passed through as Compose's change bitmask.
     */
    public static MeasurePolicy measurePolicy(Arrangement.Vertical arrangement, Alignment.Horizontal alignment, Composer composer, int changed) {
        return ColumnKt.columnMeasurePolicy(arrangement, alignment, composer, changed);
    }
}
