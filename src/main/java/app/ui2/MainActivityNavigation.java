package app.ui2;

import app.zennoza.vpn.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * One navigation action per kind; any kind above 5 opens the language screen.
 */
public final class MainActivityNavigation implements Function0<Object> {
    public final int kind;
    public final MainActivity activity;

    public MainActivityNavigation(MainActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

  @Override
	public Object invoke() {
		int i = this.kind;
		Unit unit = Unit.INSTANCE;
		MainActivity activity = this.activity;
		switch (i) {
			case 0:
				// The flag is read but not used in this branch.
				int i2 = MainActivity.DEFAULT_FLAG;
				// Kinds 0 and 4 both open the same "privacy" page.
				activity.openLink(activity.buildSiteUrl("privacy"));
				return unit;
			case 1:
				int i3 = MainActivity.DEFAULT_FLAG;
				activity.openLink(activity.buildSiteUrl("consent"));
				return unit;
			case 2:
				activity.screenState.setValue(MainActivity.Screen.SETTINGS);
				return unit;
			case 3:
				int i4 = MainActivity.DEFAULT_FLAG;
				// Passes false to the location request.
				activity.requestLocation(false);
				return unit;
			case 4:
				int i5 = MainActivity.DEFAULT_FLAG;
				activity.openLink(activity.buildSiteUrl("privacy"));
				return unit;
			case 5:
				activity.screenState.setValue(MainActivity.Screen.SPLIT);
				return unit;
			default:
				activity.screenState.setValue(MainActivity.Screen.LANGUAGE);
				return unit;
		}
	}
}
