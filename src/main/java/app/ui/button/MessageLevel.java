package app.ui.button;

import qb.a_2;

import u9.d_2;

public enum MessageLevel {
    Info,
    Success,
    Warning,
    Error;

    /**
     * Built once from values(), so it lists the four levels in declaration order.
     */
    private static final a_2 $ENTRIES = d_2.w(values());

    public static a_2 getEntries() {
        return $ENTRIES;
    }
}
