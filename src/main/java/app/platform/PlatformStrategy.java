/*
 * Chooses Api34Strategy when the device runs SDK level 34 or newer and LegacyStrategy below that,
 * once per constructed instance.
 */
package app.platform;

import android.os.Build;

import app.arrays.ArrayUtils;
import app.strategy.Api34Strategy;
import app.strategy.LegacyStrategy;
import app.strategy.Strategy;

public final class PlatformStrategy implements PlatformApi {
    public final Strategy strategy;

    public PlatformStrategy() {
        strategy = Build.VERSION.SDK_INT >= 34
				? Api34Strategy.INSTANCE
				: LegacyStrategy.INSTANCE;
		ArrayUtils.listOf(new Integer[]{1, 2, 4, 8, 16, 32, 64, 128});
    }

}
