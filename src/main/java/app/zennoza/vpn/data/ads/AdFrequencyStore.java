/*
 * Loads an AdFrequencyState from a JSON file on first use and keeps it in the volatile cache
 * field. While the cache is non-null, loadState returns it without reading the file. A missing
 * file or one that fails to decode gives new AdFrequencyState(0, 0L) instead.
 */
package app.zennoza.vpn.data.ads;

import app.zennoza.vpn.data.json.JsonCodecKt;

import fileio.TextFiles;

import java.io.File;

import kotlin.Result;
import kotlin.ResultKt;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.json.Json;

public final class AdFrequencyStore {
    public final File file;
    public final Json json;
    public volatile AdFrequencyState cache;

    public AdFrequencyStore(File file) {
        this.file = file;
        this.json = Json.Default;
    }

    public final synchronized AdFrequencyState loadState() {
        AdFrequencyState currentState = this.cache;
        // The whole check-and-load runs under the object's lock, so two threads that both see a
        // null cache still read and parse the file only once.
        if (currentState == null) {
            String text;
            AdFrequencyState parsedState = null;
            text = TextFiles.readTextOrNull(this.file);
            if (text != null) {
                Object unwrap;
                try {
                    unwrap = JsonCodecKt.decode(this.json, text, (KSerializer) AdFrequencyState.Companion.serializer());
                } catch (Throwable exception) {
                    unwrap = ResultKt.createFailure(exception);
                }
                // A decode exception becomes a Result.Failure and maps to null here, so corrupt
                // JSON falls back to the zero state instead of throwing.
                parsedState = (AdFrequencyState) (unwrap instanceof Result.Failure ? null : unwrap);
            }

            currentState = parsedState;
            if (parsedState == null) {
                currentState = new AdFrequencyState(0, 0L);
            }

            // The fallback state is cached too, so a bad or absent file is not read again until
            // cache is set back to null.
            this.cache = currentState;
        }
        return currentState;
    }
}
