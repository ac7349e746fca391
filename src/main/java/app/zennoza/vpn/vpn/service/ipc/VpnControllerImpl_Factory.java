/*
 * Supplies VpnControllerImpl instances for dependency injection. get() resolves six dependencies
 * from their providers: Context, VpnStateStore, SessionLedger, Dispatchers, Logger and a
 * CoroutineScope. It then passes them to newInstance, which calls the constructor. No instance is
 * kept here, so whether callers share one controller depends on how the providers passed to create
 * are scoped.
 */
package app.zennoza.vpn.vpn.service.ipc;

import app.logging.Dispatchers;
import app.logging.Logger;

import javax.inject.Provider;

import android.content.Context;

import app.zennoza.vpn.vpn.service.session.SessionLedger;

import kotlinx.coroutines.CoroutineScope;

public final class VpnControllerImpl_Factory implements Provider<VpnControllerImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<VpnStateStore> stateStoreProvider;

  private final Provider<SessionLedger> sessionLedgerProvider;

  private final Provider<Dispatchers> dispatchersProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * The scope handed to the controller; its lifetime is set by this provider, not by the factory.
   */
  private final Provider<CoroutineScope> scopeProvider;

  private VpnControllerImpl_Factory(Provider<Context> contextProvider,
      Provider<VpnStateStore> stateStoreProvider, Provider<SessionLedger> sessionLedgerProvider,
      Provider<Dispatchers> dispatchersProvider, Provider<Logger> loggerProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.contextProvider = contextProvider;
    this.stateStoreProvider = stateStoreProvider;
    this.sessionLedgerProvider = sessionLedgerProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.loggerProvider = loggerProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public VpnControllerImpl get() {
    // Every provider is asked again on each call; if the state store provider is
    // VpnStateStore_Factory itself, each controller gets its own new VpnStateStore.
    return newInstance(contextProvider.get(), stateStoreProvider.get(), sessionLedgerProvider.get(), dispatchersProvider.get(), loggerProvider.get(), scopeProvider.get());
  }

  public static VpnControllerImpl_Factory create(Provider<Context> contextProvider,
      Provider<VpnStateStore> stateStoreProvider, Provider<SessionLedger> sessionLedgerProvider,
      Provider<Dispatchers> dispatchersProvider, Provider<Logger> loggerProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new VpnControllerImpl_Factory(contextProvider, stateStoreProvider, sessionLedgerProvider, dispatchersProvider, loggerProvider, scopeProvider);
  }

  /**
   * Builds from ready values, bypassing providers, with parameters in the same order as the
   * constructor.
   */
  public static VpnControllerImpl newInstance(Context context, VpnStateStore stateStore,
      SessionLedger sessionLedger, Dispatchers dispatchers, Logger logger, CoroutineScope scope) {
    return new VpnControllerImpl(context, stateStore, sessionLedger, dispatchers, logger, scope);
  }
}
