package c1;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.EffectsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** R8 facade of Compose runtime functions (mapping only, see c1/Names.kt): x Updater.set, t Updater.reconcile, y updateChangedFlags,
 * f LaunchedEffect(key, block), k the composition's coroutine scope. */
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

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void f(Composer composer, Object key, Function2 block) {
        EffectsKt.LaunchedEffect(key, block, composer, 0);
    }

    public static int y(int flags) {
        return RecomposeScopeImplKt.updateChangedFlags(flags);
    }

    /** The composition's coroutine scope (the body of rememberCoroutineScope; the caller remembers it). */
    public static CoroutineScope k(Composer composer) {
        return EffectsKt.createCompositionCoroutineScope(EmptyCoroutineContext.INSTANCE, composer);
    }
}
