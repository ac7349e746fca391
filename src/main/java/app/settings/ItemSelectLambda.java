package app.settings;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

public final class ItemSelectLambda extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    public app.alretia.AlreTiaSettings settings;

    public ItemSelectLambda(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override // wb.f_2
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        app.alretia.AlreTiaSettings alreTiaSettings = (app.alretia.AlreTiaSettings) obj;
        ((Number) obj2).intValue();
        // A fresh instance per call keeps concurrent invocations from sharing the settings field.
        ItemSelectLambda itemSelectLambda = new ItemSelectLambda(3, (Continuation) obj3);
        itemSelectLambda.settings = alreTiaSettings;
        return itemSelectLambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        app.alretia.AlreTiaSettings alreTiaSettings = this.settings;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        hd.l.C0(obj);
        // Returns the settings unchanged.
        return alreTiaSettings;
    }
}
