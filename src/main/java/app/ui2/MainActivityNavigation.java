/*
 * A no-argument callback bound to one MainActivity, where kind picks the action: open the privacy
 * or consent page built by buildSiteUrl, set screenState to SETTINGS, SPLIT or LANGUAGE, or call
 * requestLocation(false). Every branch returns Unit.INSTANCE.
 */
package app.ui2;

import app.zennoza.vpn.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MainActivityNavigation implements Function0<Object> {
    public final int kind;
    public final MainActivity activity;

    public MainActivityNavigation(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

  @Override
	public Object invoke() {
		Unit unit = Unit.INSTANCE;
		MainActivity activity = this.activity;
		switch (this.kind) {
			case 0:
				activity.openLink(activity.buildSiteUrl("privacy"));
				return unit;
			case 1:
				activity.openLink(activity.buildSiteUrl("consent"));
				return unit;
			case 2:
				activity.screenState.setValue(MainActivity.Screen.SETTINGS);
				return unit;
			case 3:
				activity.requestLocation(false);
				return unit;
			case 4:
				activity.openLink(activity.buildSiteUrl("privacy"));
				return unit;
			case 5:
				activity.screenState.setValue(MainActivity.Screen.SPLIT);
				return unit;
			// Kinds 0 and 4 do the same thing, and any kind outside 0 to 5 opens LANGUAGE.
			default:
				activity.screenState.setValue(MainActivity.Screen.LANGUAGE);
				return unit;
		}
	}
}
