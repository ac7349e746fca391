package fa;

import androidx.compose.foundation.interaction.InteractionSource;
import androidx.compose.foundation.interaction.PressInteractionKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

import app.ui.theme.AppThemeKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** R8 facade (mapping only, see c1/Names.kt): a = the app theme (app.ui.theme.AppTheme), n = collectIsPressedAsState. */
public final class a0_2 {
    private a0_2() {}

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void a(Function2 content, Composer composer, int changed) {
        AppThemeKt.AppTheme(content, composer, changed);
    }

    public static State<Boolean> n(InteractionSource interactionSource, Composer composer, int changed) {
        return PressInteractionKt.collectIsPressedAsState(interactionSource, composer, changed);
    }
}
