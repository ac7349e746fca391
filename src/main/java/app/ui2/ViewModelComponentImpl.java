/*
 * Feeds Hilt's view-model factory: getHiltViewModelMap keys the two provider fields by class-name
 * strings and wraps them in LazyClassKeyMap, while getHiltViewModelAssistedMap returns an empty
 * map, so no assisted view models are registered.
 */
package app.ui2;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.LazyClassKeyMap;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import javax.inject.Provider;

/**
 * The view-model component: the providers of the two view models, null until ViewModelCBuilder sets them.
 */
public final class ViewModelComponentImpl implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
  public ServiceFactory mainViewModelProvider;
  public ServiceFactory settingsViewModelProvider;

  @Override
  @SuppressWarnings({"rawtypes", "unchecked"})
  public Map<Class<?>, Provider<androidx.lifecycle.ViewModel>> getHiltViewModelMap() {
    // A new map is built on every call, so a provider set after one call appears in the next; a
    // field that is still null goes in as a null value.
    Map<String, Provider<androidx.lifecycle.ViewModel>> map = new HashMap<>();
    map.put("ads.MainViewModel", (Provider) mainViewModelProvider);
    map.put("app.settings.SettingsViewModel", (Provider) settingsViewModelProvider);
    return LazyClassKeyMap.of(map);
  }

  @Override
  public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
    return Collections.emptyMap();
  }
}
