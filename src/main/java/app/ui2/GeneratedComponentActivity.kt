/*
 * Gives the main activity its Hilt activity component. The component manager is built lazily on
 * first use, the injector is registered before any context exists, and the default view-model
 * factory is assembled from the activity component's entry point. onCreate takes the saved-state
 * holder from the manager and onDestroy clears it, so the holder lives as long as this activity
 * instance.
 */
package app.ui2

import dagger.hilt.android.internal.managers.SavedStateHandleHolder

import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import app.zennoza.vpn.MainActivity

import java.util.Objects

import androidx.activity.ComponentActivity
import dagger.hilt.EntryPoints
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The Activity superclass that the generated code has the activity extend, so that Hilt's
 * activity injection runs at run time.
 */
abstract class GeneratedComponentActivity : ComponentActivity(), GeneratedComponentManager<Any> {
  @Volatile
  var componentManager: ActivityComponentManager? = null
  var extrasHolder: SavedStateHandleHolder? = null

  val componentLock = Any()

  @JvmField
  var componentInjected = false

  init {
    // The cast means every subclass must be MainActivity, or construction throws
    // ClassCastException.
    addOnContextAvailableListener(MainActivityInjector(this as MainActivity))
  }

  fun componentManager(): ActivityComponentManager {
    if (componentManager == null) {
      // Double-checked locking: the second null test inside the lock stops two threads from each
      // building a manager, and the @Volatile field makes the built one visible.
      synchronized(componentLock) { if (componentManager == null) {
        componentManager = ActivityComponentManager(this)
      } }
    }
    return componentManager!!
  }

  final override fun generatedComponent(): Any {
    return componentManager().generatedComponent()
  }

  final override val defaultViewModelProviderFactory: ViewModelProvider.Factory
    get() {
      val defaultFactory = super.defaultViewModelProviderFactory
      val activityComponent = EntryPoints.get(this, DefaultViewModelFactories.ActivityEntryPoint::class.java) as ActivityComponentImpl
      val viewModelKeys = ViewModelCBuilder.viewModelKeys()
      val viewModelComponentBuilder = ViewModelCBuilder(activityComponent.singletonComponent, activityComponent.activityRetainedComponent)
      // requireNonNull throws if the superclass gives no default factory.
      return HiltViewModelFactory(viewModelKeys, Objects.requireNonNull(defaultFactory), viewModelComponentBuilder)
    }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Only an Application that holds the app graph can hand out the retained component.
    if (application !is GeneratedComponentManager<*>) return
    val holder = componentManager().savedStateHandleHolder
    extrasHolder = holder
    // Extras are set only when the holder is invalid, so a still-valid holder keeps the extras it
    // already has.
    if (holder.isInvalid) {
      holder.setExtras(defaultViewModelCreationExtras)
    }
  }

  final override fun onDestroy() {
    super.onDestroy()
    // extrasHolder is only set when onCreate got past the application check; otherwise nothing is
    // cleared here.
    if (extrasHolder != null) {
      extrasHolder!!.clear()
    }
  }
}
