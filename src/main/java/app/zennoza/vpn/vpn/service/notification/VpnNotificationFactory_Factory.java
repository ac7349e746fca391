/*
 * Supplies a VpnNotificationFactory built from a Context and a Logger, which are pulled fresh from
 * their providers on each get(). The private constructor leaves create as the only entry point,
 * and newInstance builds from ready values.
 */
package app.zennoza.vpn.vpn.service.notification;

import app.logging.Logger;

import javax.inject.Provider;

import android.content.Context;

public final class VpnNotificationFactory_Factory implements Provider<VpnNotificationFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<Logger> loggerProvider;

  private VpnNotificationFactory_Factory(Provider<Context> contextProvider,
      Provider<Logger> loggerProvider) {
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public VpnNotificationFactory get() {
    // No caching here: two get() calls return two separate notification factories.
    return newInstance(contextProvider.get(), loggerProvider.get());
  }

  public static VpnNotificationFactory_Factory create(Provider<Context> contextProvider,
      Provider<Logger> loggerProvider) {
    return new VpnNotificationFactory_Factory(contextProvider, loggerProvider);
  }

  public static VpnNotificationFactory newInstance(Context context, Logger logger) {
    return new VpnNotificationFactory(context, logger);
  }
}
