package z0;

import androidx.compose.material3.Shapes;
import androidx.compose.material3.ShapesKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

/** R8 name of material3 ShapesKt (mapping only, see c1/Names.kt): a = LocalShapes. */
public final class z0_2 {
    private z0_2() {}

    /**
     * The library's own LocalShapes object, so values provided through either name are the same.
     */
    public static final ProvidableCompositionLocal<Shapes> a = ShapesKt.getLocalShapes();
}
