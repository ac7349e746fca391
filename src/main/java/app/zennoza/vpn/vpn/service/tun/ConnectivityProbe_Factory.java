/*
 * Supplies a ConnectivityProbe built from Dispatchers and a Logger, each fetched from its provider
 * on every get(). The private constructor leaves create as the only way to build the factory.
 */
package app.zennoza.vpn.vpn.service.tun;

import app.logging.Dispatchers;
import app.logging.Logger;

import javax.inject.Provider;

public final class ConnectivityProbe_Factory implements Provider<ConnectivityProbe> {
  private final Provider<Dispatchers> dispatchersProvider;

  private final Provider<Logger> loggerProvider;

  private ConnectivityProbe_Factory(Provider<Dispatchers> dispatchersProvider,
      Provider<Logger> loggerProvider) {
    this.dispatchersProvider = dispatchersProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public ConnectivityProbe get() {
    return newInstance(dispatchersProvider.get(), loggerProvider.get());
  }

  public static ConnectivityProbe_Factory create(Provider<Dispatchers> dispatchersProvider,
      Provider<Logger> loggerProvider) {
    return new ConnectivityProbe_Factory(dispatchersProvider, loggerProvider);
  }

  /**
   * Builds directly from ready values, and get() also goes through here, so a constructor change
   * only touches this call.
   */
  public static ConnectivityProbe newInstance(Dispatchers dispatchers, Logger logger) {
    return new ConnectivityProbe(dispatchers, logger);
  }
}
