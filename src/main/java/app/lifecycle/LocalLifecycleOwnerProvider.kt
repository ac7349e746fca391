package app.lifecycle

import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.lifecycle.LifecycleOwner

abstract class LocalLifecycleOwnerProvider {
    companion object {
        /**
         * Resolved reflectively; any lookup failure, or a getter annotated with @Deprecated, falls back to
         * a local that throws when read without a provided value.
         */
        val localLifecycleOwner: CompositionLocal<LifecycleOwner> = runCatching {
            val classloader = LifecycleOwner::class.java.classLoader!!
            val clazz = classloader.loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
            val function = clazz.getMethod("getLocalLifecycleOwner")
            function.takeUnless { it.annotations.any { a -> a is Deprecated } }?.invoke(null)
        }.getOrNull() as? CompositionLocal<LifecycleOwner> ?: staticCompositionLocalOf { error("") }
    }
}
