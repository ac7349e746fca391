/*
 * Holds one StaticLocal, created once at class initialization from a DefaultFactory built with
 * argument 16.
 */
package context;

import defaults.DefaultFactory;

import runtime.StaticLocal;

public abstract class EmptyContextHolder {
   public static final StaticLocal emptyValue;

   static {
      DefaultFactory factory = new DefaultFactory(16);
      emptyValue = new StaticLocal(factory);
   }
}
