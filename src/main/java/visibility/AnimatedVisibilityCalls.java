package visibility;

import androidx.compose.animation.AnimatedVisibilityKt;
import androidx.compose.animation.EnterTransition;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function3;

/** AnimatedVisibility, a @Composable, under the name lambdas/ScreenContentFunction.kt uses (mapping only). */
public final class AnimatedVisibilityCalls {
    private AnimatedVisibilityCalls() {}

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void animatedVisibility(boolean visible, Modifier modifier, EnterTransition enter, ExitTransitionSpec exit, String label,
                            Function3 content, Composer composer, int changed) {
        // modifier and label left to their defaults (mask bits 2 and 16) when null
        int defaults = (modifier == null ? 2 : 0) | (label == null ? 16 : 0);
        // exit is unwrapped here, so a spec without a fade becomes ExitTransition.None. With
        // modifier and label both null, defaults is 2 | 16 = 18.
        AnimatedVisibilityKt.AnimatedVisibility(visible, modifier, enter, exit.getExit(), label, content, composer, 0, defaults);
    }
}
