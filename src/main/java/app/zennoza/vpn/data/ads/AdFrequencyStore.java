package app.zennoza.vpn.data.ads;

import hd.d_2;
import hd.l;

import java.io.File;

import jb.m_2;

import json.JsonOptions;

import kotlinx.serialization.KSerializer;

import util.FileUtils;

import wc.c_2;

/**
 * Caches the ad frequency state read from a JSON file; after the first load, reads come from
 * memory.
 */
public final class AdFrequencyStore {
    public final File file;
    public final c_2 json;
    public volatile AdFrequencyState cache;

    public AdFrequencyStore(File file) {
        this.file = file;
        this.json = d_2.d(new JsonOptions(12));
    }

    /**
     * Synchronized so two first callers never both parse the file. A missing, unreadable or
     * malformed file yields a zero state, which is then cached.
     */
    public final synchronized AdFrequencyState loadState() {
        AdFrequencyState currentState = this.cache;
        if (currentState == null) {
            String text;
            AdFrequencyState parsedState = null;
            text = FileUtils.readText(this.file);
            if (text != null) {
                Object unwrap;
                try {
                    unwrap = this.json.a(text, (KSerializer) AdFrequencyState.Companion.serializer());
                } catch (Throwable exception) {
                    unwrap = l.j0(exception);
                }
                // A failed decode is wrapped rather than thrown, so any parse error falls through
                // to the default state.
                parsedState = (AdFrequencyState) (unwrap instanceof m_2 ? null : unwrap);
            }

            currentState = parsedState;
            if (parsedState == null) {
                currentState = new AdFrequencyState(0, 0L);
            }

            this.cache = currentState;
        }
        return currentState;
    }
}
