package home;

import ads.ConnectionState;
import ads.Decision;
import ads.UiState;
import ads.MainScreenActions;
import androidx.compose.runtime.Composer;
import app.zennoza.vpn.data.api.SubscriptionConfig;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The home column's parts (HomeScreensKt) in compiled form, for the compiled-form code that draws the
 * main screen (lambdas/ScreenContentFunction.kt kind 5) and passes its composer.
 */
public final class HomeScreen {
    private HomeScreen() {}

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void Title(String deviceId, Function0 onSettings, Composer composer, int changed) {
        HomeScreensKt.Title(deviceId, onSettings, composer, 0);
    }

    public static void ConnectionDetails(String server, String deviceId, MainScreenActions actions, Composer composer, int changed) {
        HomeScreensKt.ConnectionDetails(server, deviceId, actions, composer, 0);
    }

    public static void ConnectionStatus(UiState state, Composer composer, int changed) {
        HomeScreensKt.ConnectionStatus(state, composer, 0);
    }

    public static int statusText(ConnectionState state) {
        return HomeScreensKt.statusText(state);
    }

    public static void Traffic(UiState state, Composer composer, int changed) {
        HomeScreensKt.Traffic(state, composer, 0);
    }

    public static void DecisionCard(Decision decision, MainScreenActions actions, Composer composer, int changed) {
        HomeScreensKt.DecisionCard(decision, actions, composer, 0);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void SubscriptionPanel(SubscriptionConfig subscription, Function1 onOpen, Composer composer, int changed) {
        HomeScreensKt.SubscriptionPanel(subscription, onOpen, composer, 0);
    }
}
