/*
 * Two-valued outcome, SHOWN or FAILED. getEntries returns both in declaration order.
 */
package app.ads;

public enum AdResult {
    SHOWN,
    FAILED;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries getEntries() {
        return $ENTRIES;
    }
}
