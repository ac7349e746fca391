package m1;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/** R8 facade of ComposableLambdaKt (mapping only, see c1/Names.kt): d = rememberComposableLambda(key, tracked = true, block). */
public final class k_2 {
    private k_2() {}

    public static ComposableLambda d(int key, Object block, Composer composer) {
        // The block is remembered under key in the current group, so each call site needs its own
        // fixed key.
        return ComposableLambdaKt.rememberComposableLambda(key, true, block, composer, 0);
    }
}
