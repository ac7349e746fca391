/*
 * Holds resume state for owner.loadApps: invokeSuspend keeps the resumed value in result, sets the
 * sign bit of label and re-enters loadApps with this object as continuation.
 */
package app.settings;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadAppsContinuation extends ContinuationImpl {
    /**
     * includeSystem and the other fields through count are not read or written in this class.
     */
    public boolean includeSystem;
    public List apps;
    public Collection source;
    public Iterator iterator;
    public apps.CatalogApp app;
    public String name;
    public Collection destination;
    public int index;
    public int count;
    public Object result;
    public int label;
    public final SettingsViewModel owner;

    public LoadAppsContinuation(SettingsViewModel settingsViewModel, Continuation continuation) {
        super(continuation);
        this.owner = settingsViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Passes false regardless of the saved includeSystem field.
        return this.owner.loadApps(false, this);
    }
}
