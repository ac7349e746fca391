/*
 * One coroutine class with three bodies, chosen by variant. Variant 0 walks a list of plugin names
 * and initializes each registered plugin with the manager's context, logging any failure and
 * moving on to the next name. Variant 1 returns InstalledPackages.resolve applied to the
 * installed-apps object and a collection. Any other variant launches two k0.e0_2 tasks in the
 * receiving scope. create and invoke must keep the same variant, because first and second are cast
 * according to it.
 */
package app.ads;

import android.content.pm.PackageManager;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;

import lambdas.c1_2;

import app.logging.Logger;
import app.logging.SinkLogger;

import apps.InstalledApps;

public final class SdkInitTask extends pb.i_2 implements wb.e_2 {
    public Object receiver;
    public final int variant;
    public final Object first;
    public final Object second;

    public SdkInitTask(Object first, Object second, nb.c_2 completion, int variant) {
        super(2, completion);
        this.variant = variant;
        this.first = first;
        this.second = second;
    }

    @Override
    public final nb.c_2 create(Object receiver, nb.c_2 completion) {
        // Copies variant, first and second into the new task and sets its receiver. Any variant
        // other than 0 or 1 takes the default branch.
        switch (variant) {
            case 0:
                {
                    SdkInitTask task = new SdkInitTask((ArrayList) first, (AdPreloadManager) second, completion, 0);
                    task.receiver = receiver;
                    return task;
                }
            case 1:
                {
                    SdkInitTask task = new SdkInitTask((InstalledApps) first, (AbstractCollection) second, completion, 1);
                    task.receiver = receiver;
                    return task;
                }
            default:
                {
                    SdkInitTask task = new SdkInitTask((m2.a0_2) first, (c1_2) second, completion, 2);
                    task.receiver = receiver;
                    return task;
                }
        }
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        int variant = this.variant;
        ic.a0_2 coroutineScope = (ic.a0_2) scope;
        nb.c_2 continuation = (nb.c_2) completion;
        // Variant 0 drops invokeSuspend's result and returns jb.z_2.a. The other variants return
        // invokeSuspend's result.
        switch (variant) {
            case 0:
                {
                    SdkInitTask task = (SdkInitTask) create(coroutineScope, continuation);
                    jb.z_2 unit = jb.z_2.a;
                    task.invokeSuspend(unit);
                    return unit;
                }
            case 1:
                return ((SdkInitTask) create(coroutineScope, continuation)).invokeSuspend(jb.z_2.a);
            default:
                return ((SdkInitTask) create(coroutineScope, continuation)).invokeSuspend(jb.z_2.a);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int variant = this.variant;
        int index = 0;
        Object second = this.second;
        Object first = this.first;
        switch (variant) {
            case 0:
                {
                    ic.a0_2 scope = (ic.a0_2) this.receiver;
                    ob.a_2 suspended = ob.a_2.COROUTINE_SUSPENDED;
                    hd.l.C0(result);
                    ArrayList names = (ArrayList) first;
                    AdPreloadManager manager = (AdPreloadManager) second;
                    // The size is read once before the loop. An empty list returns jb.z_2.a at
                    // once.
                    int size = names.size();
                    while (true) {
                        Object outcome = jb.z_2.a;
                        if (index >= size) {
                            return outcome;
                        }
                        Object element = names.get(index);
                        // index advances before init runs, so a name whose init throws is not
                        // retried and the loop goes on with the next name.
                        index++;
                        String name = (String) element;
                        try {
                            SdkPlugin plugin = (SdkPlugin) manager.plugins.get(name);
                            if (plugin != null) {
                                plugin.init(manager.context);
                            } else {
                                // No plugin is registered under this name, so no init call is made
                                // and outcome becomes null.
                                outcome = null;
                            }
                        } catch (Throwable e) {
                            // Any Throwable from init is caught here so it cannot end the loop;
                            // hd.l.j0 turns it into the outcome.
                            outcome = hd.l.j0(e);
                        }
                        // A non-null Throwable from the outcome is logged through SinkLogger.d
                        // under tag "FWCore", with a message built from the name and " init
                        // failed". For example, a plugin "x" whose init throws is logged together
                        // with its throwable.
                        Throwable error = jb.n_2.a(outcome);
                        if (error != null) {
                            Logger logger = manager.logger;
                            String message = o.c_2.C(name, " init failed");
                            ((SinkLogger) logger).d("FWCore", message, error);
                        }
                    }
                }
            case 1:
                {
                    ic.a0_2 scope = (ic.a0_2) this.receiver;
                    ob.a_2 suspended = ob.a_2.COROUTINE_SUSPENDED;
                    hd.l.C0(result);
                    // first is the InstalledApps and second the collection, as create casts them
                    // for variant 1.
                    return apps.InstalledPackages.resolve(first, second);
                }
            default:
                {
                    ob.a_2 suspended = ob.a_2.COROUTINE_SUSPENDED;
                    hd.l.C0(result);
                    ic.a0_2 scope = (ic.a0_2) this.receiver;
                    // Both launches use UNDISPATCHED start and share the same owner and holder.
                    // Only the selector differs, 1 then 2, and only the second launch's result is
                    // returned.
                    ic.c0_2 start = ic.c0_2.UNDISPATCHED;
                    m2.a0_2 owner;
                    c1_2 holder;
                    ic.d0_2.u(scope, null, start, new k0.e0_2(owner = (m2.a0_2) first, holder = (c1_2) second, null, 1), 1);
                    return ic.d0_2.u(scope, null, start, new k0.e0_2(owner, holder, null, 2), 1);
                }
        }
    }
}
