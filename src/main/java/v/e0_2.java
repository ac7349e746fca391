package v;

import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

/** R8 name of SingleValueAnimationKt (mapping only, see c1/Names.kt): a = animateColorAsState (packed target colour). */
public final class e0_2 {
    private e0_2() {}

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static State a(long targetValue, AnimationSpec animationSpec, String label, Composer composer, int changed, int defaults) {
        // targetValue is Color's packed long. finishedListener is always null here, and changed
        // and defaults pass straight through.
        return Twins.animateColor(targetValue, animationSpec, label, null, composer, changed, defaults);
    }
}
