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
    val res = LocalContext.current.contentResolver
    val stateRef = remember(res) {
        mutableStateOf(Settings.Global.getFloat(res, "animator_duration_scale", 1.0f) != 0.0f)
    }
    DisposableEffect(res) { observeAnimatorScale(res, stateRef) }
    return stateRef.value
}

/** The effect of [animationsEnabled] (CaseLambda kind 8): registers the observer, unregisters it on dispose. */
fun observeAnimatorScale(res: ContentResolver, stateRef: MutableState<Boolean>): DisposableEffectResult {
            // Watches the system animation scale; the returned action unregisters the observer
            // when the effect is disposed.
            val uri = Settings.Global.getUriFor("animator_duration_scale")
            // The observer's callbacks are posted to the main thread.
            val handler = Handler(Looper.getMainLooper())
            val observer = AnimatorScaleObserver(res, stateRef, handler)
            
            res.registerContentObserver(uri, false, observer)
            return DisposeAction(0, res, observer)
}
