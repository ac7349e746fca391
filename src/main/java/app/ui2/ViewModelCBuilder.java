package app.ui2;

import androidx.lifecycle.SavedStateHandle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.internal.LazyClassKeyMap;
import java.util.HashMap;
import java.util.Map;

/** Builds the view-model component whose providers create the two view models (ServiceFactory kind 1). */
public final class ViewModelCBuilder implements ViewModelComponentBuilder {
	private final SingletonComponentImpl singletonComponent;

	public ViewModelCBuilder(SingletonComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent) {
		this.singletonComponent = singletonComponent;
	}

	/** The view models the component can create: MainViewModel (id 0) and SettingsViewModel (id 1). */
	public static Map<Class<?>, Boolean> viewModelKeys() {
		// Keys are class names as strings. LazyClassKeyMap maps them to classes only when looked
		// up.
		Map<String, Boolean> keys = new HashMap<>();
		keys.put("ads.MainViewModel", true);
		keys.put("app.settings.SettingsViewModel", true);
		return LazyClassKeyMap.of(keys);
	}

	@Override
	public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
		return this;
	}

	@Override
	public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
		return this;
	}

	@Override
	public ViewModelComponentImpl build() {
		ViewModelComponentImpl component = new ViewModelComponentImpl();
		// The second argument picks the view model: 0 gives MainViewModel and 1 gives
		// SettingsViewModel.
		component.mainViewModelProvider = new ServiceFactory(singletonComponent, 0, 1);
		component.settingsViewModelProvider = new ServiceFactory(singletonComponent, 1, 1);
		return component;
	}
}
