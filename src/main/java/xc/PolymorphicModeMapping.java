/*
 * Builds a table indexed by ClassDiscriminatorMode ordinal mapping NONE, POLYMORPHIC and
 * ALL_JSON_OBJECTS to 1, 2 and 3. The array is sized by values().length, so every ordinal is a
 * valid index; unlisted slots stay 0.
 */
package xc;

public abstract class PolymorphicModeMapping {
    public static final int[] $SwitchMap$wc$ClassDiscriminatorMode;

    static {
        int[] mapping = new int[wc.ClassDiscriminatorMode.values().length];
        try {
            mapping[wc.ClassDiscriminatorMode.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[wc.ClassDiscriminatorMode.POLYMORPHIC.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[wc.ClassDiscriminatorMode.ALL_JSON_OBJECTS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$wc$ClassDiscriminatorMode = mapping;
    }
}
