package motion;

import androidx.compose.runtime.Composer;

/** Animation switch for compiled-form composables: isAnimated(composer) is false while system animations are off. */
public final class Motion {
    private Motion() {}

    public static boolean isAnimated(Composer composer) {
        // changed is always 0. The value follows the system setting as it changes.
        return AnimatorScaleKt.animationsEnabled(composer, 0);
    }
}
