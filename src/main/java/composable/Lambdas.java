package composable;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/** rememberComposableLambda (tracked) under the name lambdas/ScreenContentFunction.kt uses (mapping only). */
public final class Lambdas {
    private Lambdas() {}

    public static ComposableLambda rememberComposable(int key, Object block, Composer composer) {
        return ComposableLambdaKt.rememberComposableLambda(key, true, block, composer, 0);
    }
}
