/*
 * Builds an ordinal-indexed table mapping Mode.ONLY to 1 and Mode.EXCEPT to 2; other constants,
 * and any constant missing at run time, stay 0.
 */
package app.settings;

public abstract class FilterModeMapping {
    public static final int[] $SwitchMap$app$alretia$Mode;

    static {
        int[] mapping = new int[app.alretia.Mode.values().length];
        try {
            mapping[app.alretia.Mode.ONLY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[app.alretia.Mode.EXCEPT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$alretia$Mode = mapping;
    }
}
