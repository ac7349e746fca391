package hd;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;

/** The main screen's dialogs in compiled form, for app/ui2/MainScreenContent.kt, which passes its composer. */
public final class Dialogs {
    private Dialogs() {}

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void LocationDisclosureDialog(Function0 onAccept, Function0 onDecline, Function0 onPrivacy, Composer composer, int changed) {
        home.MainScreenKt.LocationDisclosureDialog(onAccept, onDecline, onPrivacy, composer, 0);
    }
}
