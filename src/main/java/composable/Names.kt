package composable

/** The ComposableLambda type under the name lambdas/ScreenContentFunction.kt uses (mapping only). */
typealias ComposableLambda = androidx.compose.runtime.internal.ComposableLambda
