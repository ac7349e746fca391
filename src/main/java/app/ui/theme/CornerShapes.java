package app.ui.theme;

/**
 * Theme-wide rounded shapes.
 */
public abstract class CornerShapes {
    /**
     * Both shapes are built once, when the class loads, and are shared by every caller.
     */
    public static final androidx.compose.foundation.shape.RoundedCornerShape large = j0.e_2.a(13);
    public static final androidx.compose.foundation.shape.RoundedCornerShape small = j0.e_2.a(8);

    static {
        // Range check on a fixed percent value
        float percent = 50;
        // With the fixed value 50 this check never fires.
        if (percent < 0.0F || percent > 100.0F) {
            c0.a_2.a("The percent should be in the range of [0, 100]");
        }
    }
}
