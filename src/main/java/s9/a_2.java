package s9;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;

import app.settings.SettingsWidgets;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.StateFlow;

/** R8 facade (mapping only, see c1/Names.kt): d = the list row of the settings cards (app.settings.ListRow),
 * o = StateFlow.collectAsState(). */
public final class a_2 {
    private a_2() {}

    /**
     * The row as the compiled code calls it; a set bit of {@code defaults} means "default" (bit 2 subtitle = none,
     * bit 5 enabled = true). The 7th and 9th flags of the compiled call (always defaulted) have no counterpart.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void d(String title, Modifier modifier, String subtitle, Function2 leading, Function2 trailing,
                         boolean enabled, boolean flag7, Function0 onClick, boolean flag9, Composer composer,
                         int changed, int defaults) {
        // Mask bits are 1 shl parameter position: 4 is subtitle and 0x20 is enabled. A defaulted
        // enabled is true whatever was passed. ListRow always receives changed 0.
        SettingsWidgets.ListRow(title, modifier, (defaults & 4) != 0 ? null : subtitle, leading, trailing,
                (defaults & 0x20) != 0 || enabled, onClick, composer, 0);
    }

    public static <T> State<T> o(StateFlow<? extends T> flow, Composer composer) {
        // Mask 1 leaves the coroutine context at its default. The state starts from the flow's
        // current value.
        return SnapshotStateKt.collectAsState(flow, null, composer, 8, 1);
    }
}
