package app.settings;

import java.io.Serializable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function6;
import model.TunConfig;

public final class SettingsSaveLambda extends SuspendLambda implements Function6<Object, Object, Object, Object, Object, Object, Object> {
    public SettingsUiState state;
    public app.alretia.AlreTiaSettings alreTia;
    public TunConfig previousConfig;
    public TunConfig currentConfig;
    public boolean active;

    public SettingsSaveLambda(Continuation continuation) {
        // Arity 6 counts the five combined values plus the continuation.
        super(6, continuation);
    }

    @Override // wb.i_2
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object serializable) {
        SettingsUiState settingsUiState = (SettingsUiState) obj;
        app.alretia.AlreTiaSettings alreTiaSettings = (app.alretia.AlreTiaSettings) obj2;
        TunConfig tunConfig = (TunConfig) obj3;
        TunConfig tunConfig2 = (TunConfig) obj4;
        boolean active = ((Boolean) obj5).booleanValue();
        // A fresh instance per call so the captured inputs of one combination never leak into
        // another.
        SettingsSaveLambda settingsSaveLambda = new SettingsSaveLambda((Continuation) serializable);
        settingsSaveLambda.state = settingsUiState;
        settingsSaveLambda.alreTia = alreTiaSettings;
        settingsSaveLambda.previousConfig = tunConfig;
        settingsSaveLambda.currentConfig = tunConfig2;
        settingsSaveLambda.active = active;
        return settingsSaveLambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SettingsUiState settingsUiState = this.state;
        app.alretia.AlreTiaSettings alreTiaSettings = this.alreTia;
        TunConfig tunConfig = this.previousConfig;
        TunConfig tunConfig2 = this.currentConfig;
        boolean active = this.active;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        hd.l.C0(obj);
        // The flag is true only when active and both configs are non-null and differ; a null
        // previous config or equal configs give false, for example. The alreTia settings
        // replace the state's, and mask 252 is passed as given.
        return settingsUiState.copy(alreTiaSettings, active && tunConfig != null && tunConfig2 != null && !tunConfig2.equals(tunConfig), settingsUiState.getApps(), settingsUiState.getBlockedInstalled(), settingsUiState.getQuery(), settingsUiState.getPinned(), settingsUiState.getLanguage(), settingsUiState.getGeoSharing());
    }
}
