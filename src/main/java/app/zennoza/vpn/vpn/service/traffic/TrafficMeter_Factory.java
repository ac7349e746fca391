/*
 * Supplies a new TrafficMeter on each get(). TrafficMeter takes no dependencies, so create returns
 * one shared factory.
 */
package app.zennoza.vpn.vpn.service.traffic;

import javax.inject.Provider;

public final class TrafficMeter_Factory implements Provider<TrafficMeter> {
  @Override
  public TrafficMeter get() {
    return newInstance();
  }

  public static TrafficMeter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TrafficMeter newInstance() {
    return new TrafficMeter();
  }

  /**
   * The shared factory is built lazily, on the first call to create.
   */
  public static final class InstanceHolder {
    static final TrafficMeter_Factory INSTANCE = new TrafficMeter_Factory();

    private InstanceHolder() {}
  }
}
