package motion

import android.content.ContentResolver
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.ui.theme.AnimatorScaleObserver
import app.ui.theme.DisposeAction

/**
 * Whether UI animations run: false while the system's animator duration scale is 0 ("animations off"), followed
 * while the composition lives. Compiled-form code reaches it through [Motion.isAnimated].
 */
@Composable
fun animationsEnabled(): Boolean {
    val resolver = LocalContext.current.contentResolver
    // A new resolver gives new state, read fresh from the setting.
    val enabledState = remember(resolver) {
        // A missing setting reads as 1.0, meaning animations are on. Only exactly 0 turns them
        // off.
        mutableStateOf(Settings.Global.getFloat(resolver, "animator_duration_scale", 1.0f) != 0.0f)
    }
    // Also keyed on the resolver, so the observer is registered again together with the state it
    // writes to.
    DisposableEffect(resolver) { observeAnimatorScale(resolver, enabledState) }
    return enabledState.value
}

/** The effect of [animationsEnabled] (CaseLambda kind 8): registers the observer, unregisters it on dispose. */
fun observeAnimatorScale(resolver: ContentResolver, enabledState: MutableState<Boolean>): DisposableEffectResult {
            // Watches the system animation scale; the returned action unregisters the observer
            // when the effect is disposed.
            val uri = Settings.Global.getUriFor("animator_duration_scale")
            // The observer's callbacks are posted to the main thread.
            val handler = Handler(Looper.getMainLooper())
            val observer = AnimatorScaleObserver(resolver, enabledState, handler)
            
            // notifyForDescendants is false: only this setting's own URI triggers the observer.
            resolver.registerContentObserver(uri, false, observer)
            return DisposeAction(0, resolver, observer)
}
