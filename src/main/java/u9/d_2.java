package u9;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import app.settings.SettingsWidgets;

import kotlin.jvm.functions.Function2;

/** R8 facade (mapping only, see c1/Names.kt): d = the section title with an optional trailing action (app.settings.SectionTitle). */
public final class d_2 {
    private d_2() {}

    /** A set bit of {@code defaults} means "default": bit 1 modifier, bit 2 trailing (none). */
    @SuppressWarnings("rawtypes")
    public static void d(String text, Modifier modifier, Function2 trailing, Composer composer, int changed, int defaults) {
        // Mask bits are 1 shl parameter position: 2 is modifier and 4 is trailing. A null modifier
        // also becomes Modifier.Companion, the empty modifier.
        SettingsWidgets.SectionTitle(text, (defaults & 2) != 0 || modifier == null ? Modifier.Companion : modifier,
                (defaults & 4) != 0 ? null : trailing, composer, 0);
    }
}
