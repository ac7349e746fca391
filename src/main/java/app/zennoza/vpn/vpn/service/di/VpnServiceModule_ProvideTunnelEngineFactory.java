/*
 * Builds a TunnelEngine on each get() by fetching a ProxyCoreEngine from its provider and passing
 * it to VpnServiceModule.INSTANCE.provideTunnelEngine, so each tunnel engine wraps whatever core
 * that provider yields.
 */
package app.zennoza.vpn.vpn.service.di;

import javax.inject.Provider;

import app.zennoza.vpn.vpn.core.engine.ProxyCoreEngine;
import app.zennoza.vpn.vpn.core.engine.TunnelEngine;

import dagger.internal.Preconditions;

public final class VpnServiceModule_ProvideTunnelEngineFactory implements Provider<TunnelEngine> {
  private final Provider<ProxyCoreEngine> coreProvider;

  private VpnServiceModule_ProvideTunnelEngineFactory(Provider<ProxyCoreEngine> coreProvider) {
    this.coreProvider = coreProvider;
  }

  @Override
  public TunnelEngine get() {
    return provideTunnelEngine(coreProvider.get());
  }

  public static VpnServiceModule_ProvideTunnelEngineFactory create(
      Provider<ProxyCoreEngine> coreProvider) {
    return new VpnServiceModule_ProvideTunnelEngineFactory(coreProvider);
  }

  public static TunnelEngine provideTunnelEngine(ProxyCoreEngine core) {
    TunnelEngine engine = VpnServiceModule.INSTANCE.provideTunnelEngine(core);
    // A null result from the module fails here with NullPointerException instead of reaching the
    // tunnel engine's users.
    Preconditions.checkNotNullFromProvides(engine);
    return engine;
  }
}
