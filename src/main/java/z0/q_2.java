package z0;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

/** R8 name of material3 ColorSchemeKt (mapping only, see c1/Names.kt): a = LocalColorScheme. */
public final class q_2 {
    private q_2() {}

    public static final ProvidableCompositionLocal<ColorScheme> a = ColorSchemeKt.getLocalColorScheme();
}
