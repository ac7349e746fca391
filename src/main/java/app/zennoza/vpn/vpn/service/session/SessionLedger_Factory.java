/*
 * Supplies a SessionLedger built from a Context and a Logger, which are pulled from their
 * providers on each get(). Nothing is cached here, so callers share one ledger only if the
 * provider that wraps this factory is scoped.
 */
package app.zennoza.vpn.vpn.service.session;

import app.logging.Logger;

import javax.inject.Provider;

import android.content.Context;

public final class SessionLedger_Factory implements Provider<SessionLedger> {
  private final Provider<Context> contextProvider;

  private final Provider<Logger> loggerProvider;

  private SessionLedger_Factory(Provider<Context> contextProvider,
      Provider<Logger> loggerProvider) {
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public SessionLedger get() {
    return newInstance(contextProvider.get(), loggerProvider.get());
  }

  public static SessionLedger_Factory create(Provider<Context> contextProvider,
      Provider<Logger> loggerProvider) {
    return new SessionLedger_Factory(contextProvider, loggerProvider);
  }

  /**
   * A static path that builds a ledger from ready values without going through providers.
   */
  public static SessionLedger newInstance(Context context, Logger logger) {
    return new SessionLedger(context, logger);
  }
}
