package c1;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** R8 facade of Compose runtime functions (mapping only, see c1/Names.kt): x Updater.set, t Updater.reconcile, y updateChangedFlags. */
public final class j_2 {
    private j_2() {}

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void x(Composer composer, Object value, Function2 block) {
        UpdaterCalls.set(composer, value, block);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void t(Composer composer, Function1 block) {
        UpdaterCalls.reconcile(composer, block);
    }

    public static int y(int flags) {
        return RecomposeScopeImplKt.updateChangedFlags(flags);
    }
}
