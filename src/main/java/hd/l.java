package hd;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import app.settings.SettingsWidgets;
import app.ui.button.MessageLevel;

import kotlin.ResultKt;
import kotlin.jvm.functions.Function0;

/**
 * R8 facade of top-level functions (mapping only, see c1/Names.kt): j0 = createFailure, C0 = throwOnFailure (kotlin.Result),
 * J = the notice banner (app.settings.NoticeBanner).
 */
public final class l {
    private l() {}

    public static Object j0(Throwable exception) {
        return ResultKt.createFailure(exception);
    }

    public static void C0(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** The banner; the last flag of the compiled call (always false there) has no counterpart. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void J(String text, Modifier modifier, MessageLevel level, String actionLabel, Function0 onAction,
                         boolean flag, Composer composer, int changed) {
        SettingsWidgets.NoticeBanner(text, modifier, level, actionLabel, onAction, composer, 0);
    }
}
