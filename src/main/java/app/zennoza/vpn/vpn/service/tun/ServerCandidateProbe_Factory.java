/*
 * Supplies a ServerCandidateProbe built from Dispatchers and a Logger, which are fetched anew from
 * their providers on every get(). Each call therefore yields a separate probe unless the provider
 * wrapping this factory is scoped.
 */
package app.zennoza.vpn.vpn.service.tun;

import app.logging.Dispatchers;
import app.logging.Logger;

import javax.inject.Provider;

public final class ServerCandidateProbe_Factory implements Provider<ServerCandidateProbe> {
  private final Provider<Dispatchers> dispatchersProvider;

  private final Provider<Logger> loggerProvider;

  private ServerCandidateProbe_Factory(Provider<Dispatchers> dispatchersProvider,
      Provider<Logger> loggerProvider) {
    this.dispatchersProvider = dispatchersProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public ServerCandidateProbe get() {
    // Values must be passed in newInstance's parameter order, dispatchers first and then logger,
    // to match the probe's constructor.
    return newInstance(dispatchersProvider.get(), loggerProvider.get());
  }

  public static ServerCandidateProbe_Factory create(Provider<Dispatchers> dispatchersProvider,
      Provider<Logger> loggerProvider) {
    return new ServerCandidateProbe_Factory(dispatchersProvider, loggerProvider);
  }

  public static ServerCandidateProbe newInstance(Dispatchers dispatchers, Logger logger) {
    return new ServerCandidateProbe(dispatchers, logger);
  }
}
