package app.settings;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

/** The split settings combined with the reload trigger (SettingsViewModel.state): the settings, as they are. */
public final class SplitReloadLambda extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public app.alretia.AlreTiaSettings settings;

    /**
     * Arity 3 counts the settings, the trigger and the continuation.
     */
    public SplitReloadLambda(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    /**
     * Only the settings reach the result. The trigger's value plays no part, so a new trigger
     * alone yields the same settings again. A trigger that is not a Number fails the cast.
     */
    @Override // wb.f_2
    public final Object invoke(Object split, Object trigger, Object continuation) {
        app.alretia.AlreTiaSettings alreTiaSettings = (app.alretia.AlreTiaSettings) split;
        ((Number) trigger).intValue();
        // A fresh instance per call keeps concurrent invocations from sharing the settings field.
        SplitReloadLambda reloadLambda = new SplitReloadLambda(3, (Continuation) continuation);
        reloadLambda.settings = alreTiaSettings;
        return reloadLambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        app.alretia.AlreTiaSettings alreTiaSettings = this.settings;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        hd.l.C0(result);
        // Returns the settings unchanged.
        return alreTiaSettings;
    }
}
