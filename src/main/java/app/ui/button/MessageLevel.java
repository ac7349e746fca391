/*
 * Defines four ordered message levels, Info through Error, and exposes them as an EnumEntries list
 * built once from values().
 */
package app.ui.button;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

public enum MessageLevel {
    Info,
    Success,
    Warning,
    Error;

    private static final EnumEntries<MessageLevel> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<MessageLevel> getEntries() {
        return $ENTRIES;
    }
}
