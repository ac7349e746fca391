/*
 * Supplies a ProxyCoreEngine on each get() by pulling a Context and a Logger from their providers
 * and passing them to VpnServiceModule.INSTANCE.provideProxyCoreEngine. The static
 * provideProxyCoreEngine can be called with ready values, skipping the providers. The constructor
 * is private, so create is the only way to build this factory.
 */
package app.zennoza.vpn.vpn.service.di;

import app.logging.Logger;

import javax.inject.Provider;

import android.content.Context;

import app.zennoza.vpn.vpn.core.engine.ProxyCoreEngine;

import dagger.internal.Preconditions;

public final class VpnServiceModule_ProvideProxyCoreEngineFactory implements Provider<ProxyCoreEngine> {
  private final Provider<Context> contextProvider;

  private final Provider<Logger> loggerProvider;

  private VpnServiceModule_ProvideProxyCoreEngineFactory(Provider<Context> contextProvider,
      Provider<Logger> loggerProvider) {
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public ProxyCoreEngine get() {
    return provideProxyCoreEngine(contextProvider.get(), loggerProvider.get());
  }

  public static VpnServiceModule_ProvideProxyCoreEngineFactory create(
      Provider<Context> contextProvider, Provider<Logger> loggerProvider) {
    return new VpnServiceModule_ProvideProxyCoreEngineFactory(contextProvider, loggerProvider);
  }

  public static ProxyCoreEngine provideProxyCoreEngine(Context context, Logger logger) {
    ProxyCoreEngine engine = VpnServiceModule.INSTANCE.provideProxyCoreEngine(context, logger);
    // Throws NullPointerException if the module method returns null, so get() never hands out a
    // null engine.
    Preconditions.checkNotNullFromProvides(engine);
    return engine;
  }
}
