package s2;

import androidx.compose.ui.node.ComposeUiNode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * R8 name of ComposeUiNode.Companion's values (mapping only, see c1/Names.kt): b Constructor, c SetModifier,
 * d SetResolvedCompositionLocals, e SetMeasurePolicy, f SetCompositeKeyHash, g ApplyOnDeactivatedNodeAssertion.
 * Compose 1.7.0 has no deactivated-node assertion, so g does nothing there.
 */
public final class f_2 {
    private f_2() {}

    /**
     * Read once when the class loads, so callers always get these same instances.
     */
    public static final Function0<?> b = ComposeUiNode.Companion.getConstructor();
    public static final Function2<?, ?, ?> c = ComposeUiNode.Companion.getSetModifier();
    public static final Function2<?, ?, ?> d = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
    public static final Function2<?, ?, ?> e = ComposeUiNode.Companion.getSetMeasurePolicy();
    public static final Function2<?, ?, ?> f = ComposeUiNode.Companion.getSetCompositeKeyHash();
    /**
     * Takes any node and returns Unit without touching it.
     */
    public static final Function1<?, ?> g = node -> Unit.INSTANCE;
}
