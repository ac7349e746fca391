/*
 * Names two latency summaries, minimum and median, exposed as a Kotlin EnumEntries list built once
 * at class load.
 */
package app.ping;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LatencyStat {
    MIN,
    MEDIAN;

    private static final EnumEntries ENTRIES;

    static {
        ENTRIES = EnumEntriesKt.enumEntries(values());
    }

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
