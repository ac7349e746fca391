package app.ui.theme;


/**
 * Theme-wide corner radius shapes.
 */
public abstract class Shapes {
    /**
     * Five sizes in ascending order, 6 to 18; the Shapes constructor is positional, so reordering
     * changes which slot gets which radius.
     */
    public static final androidx.compose.material3.Shapes roundedShapes = new androidx.compose.material3.Shapes(
            j0.e_2.a(6),
            j0.e_2.a(8),
            j0.e_2.a(12),
            j0.e_2.a(14),
            j0.e_2.a(18)
    );
}
