/*
 * Lists two ad placements, each tied to a fixed lowercase string returned by getWire; getEntries
 * returns a Kotlin EnumEntries view over values(), built once when the class loads.
 */
package app.failure;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AdPlacement {
    PRECONNECT("preconnect"),
    BANNER("banner");

    private final String wire;

    AdPlacement(String wire) {
        this.wire = wire;
    }
    
	private static final EnumEntries ENTRIES;
    
    static {
        ENTRIES = EnumEntriesKt.enumEntries(values());
    }

    public static EnumEntries getEntries() {
        return ENTRIES;
    }

    public final String getWire() {
        return wire;
    }
}
