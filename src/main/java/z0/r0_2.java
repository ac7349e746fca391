package z0;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

/** R8 name of material3 ProgressIndicatorKt (mapping only, see c1/Names.kt): a = indeterminate CircularProgressIndicator. */
public final class r0_2 {
    private r0_2() {}

    public static void a(Modifier modifier, long color, float strokeWidth, long trackColor, int strokeCap, float gapSize,
                         Composer composer, int changed) {
        // strokeCap arrives as its Int value, and the twin drops gapSize. changed passes through.
        Twins.circularProgressIndicator(modifier, color, strokeWidth, trackColor, strokeCap, gapSize, composer, changed);
    }
}
