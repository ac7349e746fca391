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
 * Two mutable holders that stay null until something assigns them.
 */
public final class ComponentHolder implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
  public ServiceFactory firstHolder;
  public ServiceFactory secondHolder;

  @Override
  @SuppressWarnings({"rawtypes", "unchecked"})
  public Map<Class<?>, Provider<androidx.lifecycle.ViewModel>> getHiltViewModelMap() {
    Map<String, Provider<androidx.lifecycle.ViewModel>> map = new HashMap<>();
    map.put("ads.MainViewModel", (Provider) firstHolder);
    map.put("app.settings.SettingsViewModel", (Provider) secondHolder);
    return LazyClassKeyMap.of(map);
  }

  @Override
  public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
    return Collections.emptyMap();
  }
}
