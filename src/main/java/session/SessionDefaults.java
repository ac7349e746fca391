/*
 * Declares two DynamicLocal defaults, each built at class initialization from its own
 * DefaultFactory, so both locals are separate objects even though their factories get the same
 * argument.
 */
package session;

import defaults.DefaultFactory;

import runtime.DynamicLocal;

public abstract class SessionDefaults {
   public static final DynamicLocal defaultStyleA;
   public static final DynamicLocal defaultStyleB;

   static {
      DefaultFactory factoryA = new DefaultFactory(15);
      defaultStyleA = new DynamicLocal(factoryA);
      DefaultFactory factoryB = new DefaultFactory(15);
      defaultStyleB = new DynamicLocal(factoryB);
   }
}
