/*
 * Builds a WriteMode ordinal table with LIST 1, MAP 2 and POLY_OBJ 3; OBJ and every other constant
 * stay 0, as does any constant missing at run time.
 */
package xc;

import kotlinx.serialization.json.internal.WriteMode;

public abstract class JsonPolyKindMapping {
    public static final int[] $SwitchMap$xc$WriteMode;

    static {
        int[] mapping = new int[WriteMode.values().length];
        try {
            mapping[WriteMode.LIST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[WriteMode.MAP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[WriteMode.POLY_OBJ.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$xc$WriteMode = mapping;
    }
}
