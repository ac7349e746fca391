package y;

import androidx.compose.foundation.CanvasKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;

/** Canvas, a @Composable, called with an explicit composer (mapping only, see c1/Names.kt). */
public final class CanvasCalls {
    private CanvasCalls() {}

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void canvas(Modifier modifier, Function1 onDraw, Composer composer, int changed) {
        // This overload takes no defaults mask, so changed is the only flag word passed.
        CanvasKt.Canvas(modifier, onDraw, composer, changed);
    }
}
