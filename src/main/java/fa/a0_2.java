package fa;

import androidx.compose.foundation.interaction.InteractionSource;
import androidx.compose.foundation.interaction.PressInteractionKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;

import app.settings.SettingsWidgets;
import app.ui.theme.AppThemeKt;

import java.io.File;

import kotlin.Unit;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;

/** R8 facade (mapping only, see c1/Names.kt): a = the app theme (app.ui.theme.AppTheme), n = collectIsPressedAsState,
 * b = the settings top bar (app.settings.TopBar), L = File.writeText (UTF-8). */
public final class a0_2 {
    private a0_2() {}

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void a(Function2 content, Composer composer, int changed) {
        AppThemeKt.AppTheme(content, composer, changed);
    }

    /** The top bar; a null modifier is the empty one. */
    public static void b(String title, Modifier modifier, Function0<Unit> onBack, String backLabel, Composer composer, int changed) {
        SettingsWidgets.TopBar(title, modifier != null ? modifier : Modifier.Companion, onBack, backLabel, composer, 0);
    }

    public static void L(File file, String text) {
        FilesKt.writeText(file, text, Charsets.UTF_8);
    }

    public static State<Boolean> n(InteractionSource interactionSource, Composer composer, int changed) {
        return PressInteractionKt.collectIsPressedAsState(interactionSource, composer, changed);
    }
}
