package app.ui.button;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * The changed argument is not stored; only defaults is kept and passed last to ButtonKt.textButton.
 */
public final class TextButtonContent implements Function2<Object, Object, Object> {
    public final String text;
    public final Function0<Object> onClick;
    public final Modifier modifier;
    public final boolean enabled;
    public final boolean selected;
    public final int defaults;

    /**
     * changed is taken but never stored, so it cannot reach textButton.
     */
    public TextButtonContent(String text, Function0<Object> onClick, Modifier modifier, boolean enabled, boolean selected, int changed, int defaults) {
        this.text = text;
        this.onClick = onClick;
        this.modifier = modifier;
        this.enabled = enabled;
        this.selected = selected;
        this.defaults = defaults;
    }

    /**
     * The second argument is unboxed and dropped. A null there throws a NullPointerException.
     */
    @Override
    public final Object invoke(Object arg1, Object arg2) {
        Composer composer = (Composer) arg1;
        ((Integer) arg2).intValue();
        // The first flag word is always updateChangedFlags(1) here, whatever flags were given at construction.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        // Arguments are passed in constructor order, followed by composer, changedFlags and
        // defaults.
        ButtonKt.textButton(this.text, this.onClick, this.modifier, this.enabled, this.selected, composer, changedFlags, this.defaults);
        return Unit.INSTANCE;
    }

}
