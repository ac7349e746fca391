/*
 * Supplies a new VpnStateStore on every get(), while create always hands back one shared factory
 * kept in InstanceHolder.
 */
package app.zennoza.vpn.vpn.service.ipc;

import javax.inject.Provider;

public final class VpnStateStore_Factory implements Provider<VpnStateStore> {
  @Override
  public VpnStateStore get() {
    return newInstance();
  }

  public static VpnStateStore_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VpnStateStore newInstance() {
    return new VpnStateStore();
  }

  /**
   * The holder class defers building the shared factory until create is first called.
   */
  public static final class InstanceHolder {
    static final VpnStateStore_Factory INSTANCE = new VpnStateStore_Factory();

    private InstanceHolder() {}
  }
}
