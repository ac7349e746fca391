/*
 * Adapts a list of app entries to an indexed per-item callback. b sets flag bits from the
 * composer's answers about scope and index, then either hands the entry at index and holder's
 * onAppToggle to AppRows.AppRow, bracketed by W and p(false), or calls R.
 */
package app.settings;

import c1.m0_2;

import java.util.List;

import jb.Unit;

public final class ComposableItemList implements wb.g_2 {
    public final List items;
    public final SettingsActions holder;

    public ComposableItemList(List list, SettingsActions settingsActions) {
        this.items = list;
        this.holder = settingsActions;
    }

    @Override // wb.g_2
    public final Object b(Object scopeObj, Object indexObj, Object composerObj, Object flagsObj) {
        int bits;
        f0.c_2 scope = (f0.c_2) scopeObj;
        int index = ((Number) indexObj).intValue();
        c1.p_2 composer = (c1.p_2) composerObj;
        int flags = ((Number) flagsObj).intValue();
        if ((flags & 6) == 0) {
            bits = ((m0_2) composer).f(scope) ? 4 : 2;
            flags |= bits;
        }
        if ((flags & 48) == 0) {
            flags |= ((m0_2) composer).d(index) ? 32 : 16;
        }
        m0_2 composerImpl = (m0_2) composer;
        // Example: flags 0, f true and d false give 4 | 16 = 20; 20 & 1 is 0, and 20 & 147 is 16,
        // not 146, so the second argument is true.
        if (composerImpl.O(flags & 1, (flags & 147) != 146)) {
            // index must be in range for items and the entry must be a g7.AppListItem, or get or
            // the cast throws.
            g7.AppListItem item = (g7.AppListItem) this.items.get(index);
            composerImpl.W(94630201);
            AppRows.AppRow(item, this.holder.onAppToggle, null, null, composer, 3072, 4);
            composerImpl.p(false);
        } else {
            composerImpl.R();
        }
        return Unit.INSTANCE;
    }
}
