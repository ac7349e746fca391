package app.ui2

import app.ui.p2_2

import android.os.Bundle

import androidx.lifecycle.f1_2

import app.zennoza.vpn.MainActivity

import java.util.Objects

/**
 * 由编译器生成字节码继承的Activity父类，以便在运行时触发`Hilt
 * Activity注入`。
 */
abstract class GeneratedComponentActivity : d.n_2(), za.b_2 {
  @Volatile
  var componentManager: xa.b_2? = null
  var extrasHolder: p2_2? = null

  val componentLock = Any()

  var componentInjected = false

  init {
    addOnContextAvailableListener(InjectionListener(this as MainActivity))
  }

  /**
   * Double-checked locking: the volatile field keeps the lock-free read safe, and componentLock
   * makes sure only one manager is ever built.
   */
  fun componentManager(): xa.b_2 {
    if (componentManager == null) {
      synchronized(componentLock) { if (componentManager == null) {
        componentManager = xa.b_2(this, 0)
      } }
    }
    return componentManager!!
  }

  final override fun generatedComponent(): Any {
    return componentManager().generatedComponent()
  }

  /**
   * Wraps the default factory so view models can also be produced by the injected component.
   */
  final override val defaultViewModelProviderFactory: f1_2
    get() {
      val defaultFactory = super.defaultViewModelProviderFactory
      val entryPoint = a.a_2.t(this, wa.a_2::class.java) as ActivityComponentImpl
      val keySet = ha.l.a(true, true)
      val applicationFactory = ab.b_2(keySet)
      val viewModelComponentBuilder = s2.k_2(entryPoint.singletonComponent, entryPoint.activityRetainedComponent)
      return wa.e_2(applicationFactory, Objects.requireNonNull(defaultFactory), viewModelComponentBuilder)
    }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val activityRetainedComponentManager = componentManager().f as xa.b_2
    val provider =
      xa.b_2.b(
          activityRetainedComponentManager.d,
          activityRetainedComponentManager.f as GeneratedComponentActivity,
        )
        .a(xa.d_2::class) as xa.d_2
    extrasHolder = provider.c
    // Extras are stored only once; a recreated activity reuses the value already held.
    if (provider.c.d == null) {
      val defaultViewModelCreationExtras = defaultViewModelCreationExtras
      // Fails fast when the holder is flagged as unable to take extras.
      if (!provider.c.c) {
        throw IllegalStateException("setExtras should only be called for an Activity that extends ComponentActivity")
      }
      provider.c.d = defaultViewModelCreationExtras
    }
  }

  final override fun onDestroy() {
    super.onDestroy()
    // Clears the extras on destroy so the holder stops referencing this activity's extras.
    if (extrasHolder != null) {
      extrasHolder!!.d = null
    }
  }
}
