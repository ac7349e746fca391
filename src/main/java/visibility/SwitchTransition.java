package visibility;

import androidx.compose.animation.AnimatedVisibilityKt;
import androidx.compose.animation.EnterTransition;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function3;

/** AnimatedVisibility, a @Composable, under the name lambdas/ScreenContentFunction.kt uses (mapping only). */
public final class SwitchTransition {
    private SwitchTransition() {}

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void Show(boolean visible, Modifier modifier, EnterTransition enter, ExitTransitionImpl exit, String label,
                            Function3 content, Composer composer, int changed) {
        // modifier and label left to their defaults (mask bits 2 and 16) when null
        int defaults = (modifier == null ? 2 : 0) | (label == null ? 16 : 0);
        AnimatedVisibilityKt.AnimatedVisibility(visible, modifier, enter, exit.getExit(), label, content, composer, 0, defaults);
    }
}
