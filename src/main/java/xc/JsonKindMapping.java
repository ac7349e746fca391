/*
 * Builds a table indexed by WriteMode ordinal: LIST 1, MAP 2, POLY_OBJ 3, OBJ 4, any other
 * constant 0.
 */
package xc;

import kotlinx.serialization.json.internal.WriteMode;

public abstract class JsonKindMapping {
    public static final int[] $SwitchMap$xc$WriteMode;

    static {
        int[] mapping = new int[WriteMode.values().length];
        // Each store is guarded by NoSuchFieldError so a constant missing at run time leaves its
        // slot 0 instead of failing class initialization.
        try {
            mapping[WriteMode.LIST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[WriteMode.MAP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[WriteMode.POLY_OBJ.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[WriteMode.OBJ.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$xc$WriteMode = mapping;
    }
}
