package w;

import androidx.compose.animation.core.AnimateAsStateKt;
import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.animation.core.TwoWayConverter;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;

/**
 * R8 name of AnimateAsStateKt (mapping only, see c1/Names.kt): a = animateValueAsState (finishedListener, always
 * null, was dropped), a_3 = the file's private defaultAnimation (spring()), read as it is.
 */
public final class e_2 {
    private e_2() {}

    /**
     * Read once, when e_2 is initialised. If the field is missing or cannot be opened, the
     * IllegalStateException makes class initialisation fail, and every later use of e_2 fails too.
     */
    public static final Object a_3 = defaultAnimation();

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static State a(Object targetValue, TwoWayConverter typeConverter, AnimationSpec animationSpec,
                          Object visibilityThreshold, String label, Composer composer, int changed, int defaults) {
        // Null fills the finishedListener slot, so nothing is notified when an animation ends.
        return AnimateAsStateKt.animateValueAsState(targetValue, typeConverter, animationSpec, visibilityThreshold,
                label, null, composer, changed, defaults);
    }

    private static Object defaultAnimation() {
        try {
            java.lang.reflect.Field field = AnimateAsStateKt.class.getDeclaredField("defaultAnimation");
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
