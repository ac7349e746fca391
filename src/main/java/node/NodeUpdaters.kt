package node

/** ComposeUiNode's factory and setters under the names lambdas/ScreenContentFunction.kt uses (mapping only; see s2.f_2). */
object NodeUpdaters {
    @JvmField val factory = s2.f_2.b
    @JvmField val setMeasurePolicy = s2.f_2.e
    @JvmField val setLocalMap = s2.f_2.d
    @JvmField val setKeyHash = s2.f_2.f
    /** The deactivated-node assertion of the newer runtime; Compose 1.7.0 has none, so it does nothing. */
    @JvmField val applyKeyHash = s2.f_2.g
    @JvmField val setModifier = s2.f_2.c
}
