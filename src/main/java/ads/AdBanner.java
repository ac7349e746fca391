package ads;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

/** The network banners in compiled form, for lambdas/ScreenContentFunction.kt kind 6, which passes its composer. */
public final class AdBanner {
    /**
     * Static entry points only.
     */
    private AdBanner() {}

    /**
     * onEvent receives (event, network), as AdMobBanner expects.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void admob(String unitId, int widthDp, Function2 onEvent, Composer composer, int changed) {
        AdBannersKt.AdMobBanner(unitId, widthDp, onEvent, composer, 0);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void yandex(String unitId, int widthDp, Function2 onEvent, Composer composer, int changed) {
        AdBannersKt.YandexBanner(unitId, widthDp, onEvent, composer, 0);
    }
}
