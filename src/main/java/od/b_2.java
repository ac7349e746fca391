package od;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.res.StringResources_androidKt;

/** R8 facade (mapping only, see c1/Names.kt): Z = stringResource(id), Y = stringResource(id, formatArgs). */
public final class b_2 {
    private b_2() {}

    public static String Z(Composer composer, int id) {
        // changed is always 0, here and in Y.
        return StringResources_androidKt.stringResource(id, composer, 0);
    }

    public static String Y(int id, Object[] formatArgs, Composer composer) {
        // formatArgs fill the resource's format string in array order.
        return StringResources_androidKt.stringResource(id, formatArgs, composer, 0);
    }
}
