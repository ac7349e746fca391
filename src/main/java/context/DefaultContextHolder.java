/*
 * Holds one StaticLocal, created once at class initialization from a DefaultFactory built with
 * argument 17.
 */
package context;

import defaults.DefaultFactory;

import runtime.StaticLocal;

public abstract class DefaultContextHolder {
   public static final StaticLocal defaultValue;

   static {
      DefaultFactory factory = new DefaultFactory(17);
      defaultValue = new StaticLocal(factory);
   }
}
