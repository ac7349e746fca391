package b0;

import androidx.compose.foundation.interaction.FocusInteractionKt;
import androidx.compose.foundation.interaction.InteractionSource;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

/** @Composable calls for Kotlin compiled-form code, which only Java may make with the composer (mapping only, see c1/Names.kt). */
public final class ComposableCalls {
    private ComposableCalls() {}

    /**
     * The trailing 0 is the changed-flags argument: nothing is known stable or unchanged, so the
     * runtime compares the source itself.
     */
    public static State<Boolean> focused(InteractionSource interactionSource, Composer composer) {
        return FocusInteractionKt.collectIsFocusedAsState(interactionSource, composer, 0);
    }
}
