package node

import androidx.compose.runtime.Composer

/** ComposeUiNode's factory and setters, and Updater.set / Updater.reconcile, for lambdas/ScreenContentFunction.kt (mapping only; see s2.f_2). */
@Suppress("UNCHECKED_CAST")
object NodeUpdaters {
    /**
     * These are the same instances as s2.f_2, read once when this object loads.
     */
    @JvmField val factory = s2.f_2.b
    @JvmField val setMeasurePolicy = s2.f_2.e
    @JvmField val setLocalMap = s2.f_2.d
    @JvmField val setKeyHash = s2.f_2.f
    /** The deactivated-node assertion of the newer runtime; Compose 1.7.0 has none, so it does nothing. */
    @JvmField val applyKeyHash = s2.f_2.g
    @JvmField val setModifier = s2.f_2.c

    /**
     * The casts are unchecked: a block of the wrong types fails only when the runtime invokes it.
     */
    @JvmStatic fun set(composer: Composer, value: Any?, block: Function2<*, *, *>) =
        c1.UpdaterCalls.set(composer, value, block as Function2<Any?, Any?, Unit>)
    @JvmStatic fun reconcile(composer: Composer, block: Function1<*, *>) =
        c1.UpdaterCalls.reconcile(composer, block as Function1<Any?, Unit>)
}
