/*
 * Four kinds of upstream network link; getEntries returns a list built once from values().
 */
package app.zennoza.vpn.vpn.service.lifecycle;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum UpstreamTransport {
    ETHERNET,
    WIFI,
    CELLULAR,
    OTHER;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
