package app.ui2;

/**
 * Two mutable holders that stay null until something assigns them.
 */
public final class ComponentHolder implements wa.d_2, za.a_2 {
  public ServiceFactory firstHolder;
  public ServiceFactory secondHolder;
}
