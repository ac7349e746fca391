package z0;

import androidx.compose.material3.Typography;
import androidx.compose.material3.TypographyKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

/** R8 name of material3 TypographyKt (mapping only, see c1/Names.kt): a = LocalTypography. */
public final class m1_2 {
    private m1_2() {}

    /**
     * The library's own LocalTypography object, so values provided through either name are the
     * same.
     */
    public static final ProvidableCompositionLocal<Typography> a = TypographyKt.getLocalTypography();
}
