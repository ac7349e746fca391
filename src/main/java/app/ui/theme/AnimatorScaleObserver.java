/*
 * Mirrors the system animator duration scale into a Compose boolean state: whenever the observed
 * setting changes, onChange rereads the global value and stores whether animations are on.
 */
package app.ui.theme;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import androidx.compose.runtime.MutableState;

public final class AnimatorScaleObserver extends ContentObserver {
    public final ContentResolver resolver;
    public final MutableState<Boolean> enabledState;

    public AnimatorScaleObserver(
        ContentResolver resolver,
        MutableState<Boolean> enabledState,
        Handler handler
    ) {
        super(handler);
        this.resolver = resolver;
        this.enabledState = enabledState;
    }

    @Override
    public final void onChange(boolean selfChange) {
        // A missing setting reads as 1.0, so enabled stays true; only a scale of exactly 0 turns
        // it off.
        float scale = Settings.Global.getFloat(resolver, "animator_duration_scale", 1.0f);
        Boolean enabled = scale != 0.0f;
        enabledState.setValue(enabled);
    }
}
