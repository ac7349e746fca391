package yb;

import androidx.compose.runtime.Composer;

/** R8 facade of an app composable (mapping only, see c1/Names.kt): f = the self-update prompt over the main screen. */
public final class a_2 {
    private a_2() {}

    public static void f(Composer composer, int changed) {
        home.MainScreenKt.UpdatePrompt(composer, changed);
    }
}
