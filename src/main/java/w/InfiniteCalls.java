package w;

import androidx.compose.animation.core.InfiniteRepeatableSpec;
import androidx.compose.animation.core.InfiniteTransition;
import androidx.compose.animation.core.InfiniteTransitionKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

/** rememberInfiniteTransition and animateFloat, @Composables, called with an explicit composer (mapping only). */
public final class InfiniteCalls {
    private InfiniteCalls() {}

    public static InfiniteTransition rememberInfiniteTransition(Composer composer, int changed) {
        // label is passed as null with defaults bit 1 set, so the library's default label is used.
        return InfiniteTransitionKt.rememberInfiniteTransition(null, composer, changed, 1);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static State<Float> animateFloat(InfiniteTransition transition, float initial, float target, InfiniteRepeatableSpec spec,
                                            String label, Composer composer, int changed, int defaults) {
        // All arguments go through unchanged, including the caller's own changed and defaults
        // masks.
        return InfiniteTransitionKt.animateFloat(transition, initial, target, spec, label, composer, changed, defaults);
    }
}
