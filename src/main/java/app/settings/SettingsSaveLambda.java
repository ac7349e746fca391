package app.settings;

import java.io.Serializable;

import jb.Unit;
import app.coroutines.Continuation;
import ob.CoroutineSingletons;

public final class SettingsSaveLambda extends pb.SuspendLambda implements wb.i_2 {
    public SettingsUiState state;
    public app.alretia.AlreTiaSettings alreTia;
    public c8.TunConfig previousConfig;
    public c8.TunConfig currentConfig;
    public boolean active;

    public SettingsSaveLambda(Continuation continuation) {
        // Arity 6 counts the five combined values plus the continuation.
        super(6, continuation);
    }

    @Override // wb.i_2
    public final Object f(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Serializable serializable) {
        SettingsUiState settingsUiState = (SettingsUiState) obj;
        app.alretia.AlreTiaSettings alreTiaSettings = (app.alretia.AlreTiaSettings) obj2;
        c8.TunConfig tunConfig = (c8.TunConfig) obj3;
        c8.TunConfig tunConfig2 = (c8.TunConfig) obj4;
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
        c8.TunConfig tunConfig = this.previousConfig;
        c8.TunConfig tunConfig2 = this.currentConfig;
        boolean active = this.active;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        hd.l.C0(obj);
        // The flag is true only when active and both configs are non-null and differ; a null
        // previous config or equal configs give false, for example. The alreTia settings
        // replace the state's, and mask 252 is passed as given.
        return SettingsUiState.update(settingsUiState, alreTiaSettings, active && tunConfig != null && tunConfig2 != null && !tunConfig2.equals(tunConfig), null, null, null, null, null, false, 252);
    }
}
