/*
 * Injects MainActivity once when its context becomes available: it guards with the activity's
 * componentInjected flag, reaches the SingletonComponentImpl through the activity's
 * ActivityComponentImpl, and copies provider results into controller, uiLanguage and geo.
 */
package app.ui2;

import control.VpnController;
import app.credentials.CredentialChecker;
import app.zennoza.vpn.MainActivity;
import app.language.LanguageManager;
import app.geo.GeoManager;
import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.components.ActivityComponent;

public final class MainActivityInjector implements OnContextAvailableListener {
	public final MainActivity activity;

	public MainActivityInjector(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onContextAvailable(Context context) {
	  MainActivity activity = this.activity;
	  // The flag is set before any provider is read, so later onContextAvailable calls skip
	  // injection even if one of the get() calls below threw.
	  if (!activity.componentInjected) {
		activity.componentInjected = true;
		// This cast requires generatedComponent() to return an ActivityComponentImpl, or it
		// throws.
		ActivityComponentImpl component = (ActivityComponentImpl) ((ActivityComponent) activity.generatedComponent());
		SingletonComponentImpl singletonComponent = component.singletonComponent;
	// Each cast throws ClassCastException if its provider yields another type.
	activity.controller = (VpnController) singletonComponent.vpnControllerProvider.get();
	activity.uiLanguage = (LanguageManager) singletonComponent.languageManagerProvider.get();
	CredentialChecker credentialChecker = (CredentialChecker) singletonComponent.credentialCheckerProvider.get();
	activity.geo = (GeoManager) singletonComponent.geoManagerProvider.get();
	  }
	}
}
