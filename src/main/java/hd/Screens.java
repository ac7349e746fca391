package hd;

import ads.UiState;
import ads.MainScreenActions;
import androidx.compose.runtime.Composer;
import app.update2.UpdateController;
import app.zennoza.vpn.MainActivity;

/**
 * The main screen's app composables in compiled form, for app/ui2/MainScreenContent.kt, which passes its
 * composer: the main screen, the self-update controller it reads, and the other screens of the activity.
 */
public final class Screens {
    private Screens() {}

    public static void MainScreen(UiState state, MainScreenActions actions, Composer composer, int changed) {
        home.HomeScreensKt.MainScreenBody(state, actions, composer, 0);
    }

    /** The self-update controller (a singleton of the app graph). */
    public static UpdateController upgradeViewModel(Composer composer) {
        return home.MainScreenKt.updateController(composer, 0);
    }

    public static void ScreenContent(MainActivity activity, MainActivity.Screen screen, Composer composer, int changed) {
        activity.Content(screen, composer, 0);
    }
}
