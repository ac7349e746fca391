package app.settings;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function6;
import model.TunConfig;

/** The settings screen state from its sources: the state, the split settings, two tunnel configs and whether connected. */
public final class UiStateCombineLambda extends SuspendLambda implements Function6<Object, Object, Object, Object, Object, Object, Object> {
    /**
     * These fields carry one call's inputs from invoke into invokeSuspend.
     */
    public SettingsUiState state;
    public app.alretia.AlreTiaSettings alreTia;
    public TunConfig previousConfig;
    public TunConfig currentConfig;
    public boolean active;

    public UiStateCombineLambda(Continuation continuation) {
        // Arity 6 counts the five combined values plus the continuation.
        super(6, continuation);
    }

    /**
     * The arguments must arrive in this order: state, split, previous config, current config,
     * active. Any other order fails the casts.
     */
    @Override // wb.i_2
    public final Object invoke(Object stateArg, Object splitArg, Object previousArg, Object currentArg, Object activeArg, Object continuation) {
        SettingsUiState state = (SettingsUiState) stateArg;
        app.alretia.AlreTiaSettings split = (app.alretia.AlreTiaSettings) splitArg;
        TunConfig previousConfig = (TunConfig) previousArg;
        TunConfig currentConfig = (TunConfig) currentArg;
        // Unboxing throws NullPointerException if the connected flag is null.
        boolean active = ((Boolean) activeArg).booleanValue();
        // A fresh instance per call so the captured inputs of one combination never leak into
        // another.
        UiStateCombineLambda combineLambda = new UiStateCombineLambda((Continuation) continuation);
        combineLambda.state = state;
        combineLambda.alreTia = split;
        combineLambda.previousConfig = previousConfig;
        combineLambda.currentConfig = currentConfig;
        combineLambda.active = active;
        return combineLambda.invokeSuspend(Unit.INSTANCE);
    }

    /**
     * Never suspends: it returns the new state directly. For example, active with configs A and B
     * (B ≠ A) gives true; inactive always gives false.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        SettingsUiState state = this.state;
        app.alretia.AlreTiaSettings split = this.alreTia;
        TunConfig previousConfig = this.previousConfig;
        TunConfig currentConfig = this.currentConfig;
        boolean active = this.active;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        hd.l.C0(result);
        // The flag is true only when active and both configs are non-null and differ; a null
        // previous config or equal configs give false, for example. The alreTia settings
        // replace the state's, and mask 252 is passed as given.
        return state.copy(split, active && previousConfig != null && currentConfig != null && !currentConfig.equals(previousConfig), state.getApps(), state.getBlockedInstalled(), state.getQuery(), state.getPinned(), state.getLanguage(), state.getGeoSharing());
    }
}
