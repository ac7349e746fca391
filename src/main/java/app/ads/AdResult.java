package app.ads;

public enum AdResult {
    SHOWN,
    FAILED;

    /**
     * Entries are built once from values(), in declaration order.
     */
    private static final qb.a_2 $ENTRIES = u9.d_2.w(values());

    public static qb.a_2 getEntries() {
        return $ENTRIES;
    }
}
