package yb;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import app.settings.SettingsWidgets;

import kotlin.jvm.functions.Function1;

/** R8 facade (mapping only, see c1/Names.kt): a = the scrolling list of the settings screens (app.settings.SettingsList),
 * f = the self-update prompt over the main screen. */
public final class a_2 {
    private a_2() {}

    /** The list as the compiled code calls it: modifier and content; the other slots are always null/false there. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void a(Modifier modifier, Object state, Object contentPadding, Object arrangement, Object alignment,
                         Object flingBehavior, boolean flag, Object overscroll, Function1 content, Composer composer,
                         int changed) {
        // Only modifier and content reach SettingsList, and every other slot is dropped. changed 0
        // makes SettingsList compare its arguments itself.
        SettingsWidgets.SettingsList(modifier, content, composer, 0);
    }

    public static void f(Composer composer, int changed) {
        home.MainScreenKt.UpdatePrompt(composer, changed);
    }
}
