package resources;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.res.StringResources_androidKt;

/** stringResource, a @Composable, for compiled-form callers (mapping only). */
public final class StringResources {
    private StringResources() {}

    public static String stringRes(Composer composer, int id) {
        // changed is always 0; these are the same calls as od.b_2.
        return StringResources_androidKt.stringResource(id, composer, 0);
    }

    public static String stringResFormat(int id, Object[] args, Composer composer) {
        // args fill the resource's format string in array order.
        return StringResources_androidKt.stringResource(id, args, composer, 0);
    }
}
