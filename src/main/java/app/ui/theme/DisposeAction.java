package app.ui.theme;

import android.content.ContentResolver;
import android.database.ContentObserver;

import androidx.compose.runtime.DisposableEffectResult;

/**
 * The dispose actions of the effects in app.ui.CaseLambda, chosen by kind. Kind 0 (animator scale effect)
 * unregisters the content observer; the other kinds belong to CaseLambda branches, which are left out of the build.
 */
public final class DisposeAction implements DisposableEffectResult {
    public final int kind;
    public final Object first;
    public final Object second;

    public DisposeAction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void dispose() {
        // kind decides what first and second must hold. The constructor does not check it.
        switch (kind) {
            // For kind 0, first must be a ContentResolver and second the observer registered on
            // it, or the casts throw.
            case 0:
                ((ContentResolver) first).unregisterContentObserver((ContentObserver) second);
                break;
            // An unsupported kind fails only when the effect is disposed, not when this object is
            // built.
            default:
                throw new IllegalStateException("dispose action " + kind + " is not built yet");
        }
    }
}
