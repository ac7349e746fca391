/*
 * Dependency-injection provider for XraySelfTest. Each get() asks all four providers (Context,
 * ConnectivityProbe, Dispatchers, Logger) for a value and builds a fresh instance, because this
 * factory keeps no cache. create wraps the providers, while newInstance builds directly from
 * values already in hand.
 */
package app.zennoza.vpn.vpn.service.engine.xray;

import app.logging.Dispatchers;
import app.logging.Logger;

import javax.inject.Provider;

import android.content.Context;

import app.zennoza.vpn.vpn.service.tun.ConnectivityProbe;

public final class XraySelfTest_Factory implements Provider<XraySelfTest> {
  private final Provider<Context> contextProvider;

  private final Provider<ConnectivityProbe> probeProvider;

  private final Provider<Dispatchers> dispatchersProvider;

  private final Provider<Logger> loggerProvider;

  private XraySelfTest_Factory(Provider<Context> contextProvider,
      Provider<ConnectivityProbe> probeProvider, Provider<Dispatchers> dispatchersProvider,
      Provider<Logger> loggerProvider) {
    this.contextProvider = contextProvider;
    this.probeProvider = probeProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public XraySelfTest get() {
    // The providers are asked again on every call, so whether two self-tests share a probe or
    // logger is decided by how those providers are scoped, not here.
    return newInstance(contextProvider.get(), probeProvider.get(), dispatchersProvider.get(), loggerProvider.get());
  }

  public static XraySelfTest_Factory create(Provider<Context> contextProvider,
      Provider<ConnectivityProbe> probeProvider, Provider<Dispatchers> dispatchersProvider,
      Provider<Logger> loggerProvider) {
    return new XraySelfTest_Factory(contextProvider, probeProvider, dispatchersProvider, loggerProvider);
  }

  public static XraySelfTest newInstance(Context context, ConnectivityProbe probe,
      Dispatchers dispatchers, Logger logger) {
    return new XraySelfTest(context, probe, dispatchers, logger);
  }
}
