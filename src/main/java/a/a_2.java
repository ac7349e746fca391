package a;

import androidx.compose.foundation.interaction.HoverInteractionKt;
import androidx.compose.foundation.interaction.InteractionSource;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

/**
 * R8 facade (mapping only, see c1/Names.kt): l = collectIsHoveredAsState (R8 dropped its changed flags, always 0),
 * d = the main screen's background (an app composable).
 */
public final class a_2 {
    private a_2() {}

    public static State<Boolean> l(InteractionSource interactionSource, Composer composer) {
        return HoverInteractionKt.collectIsHoveredAsState(interactionSource, composer, 0);
    }

    public static void d(Composer composer, int changed) {
        home.MainScreenKt.ScreenBackground(composer, changed);
    }
}
