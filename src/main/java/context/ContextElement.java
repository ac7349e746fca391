/*
 * Exposes a ComposerImpl as a coroutine context element that can also be queried for composition
 * data. Lookup, removal and combining are delegated to ContextSupport with this element, and every
 * instance reports the same static key.
 */
package context;

import contexts.CoroutineContext;
import contexts.CoroutineContextElement;
import contexts.CoroutineContextKey;

import functions.Function2;

import java.util.List;

import keys.ElementKey;

import runtime.ComposerImpl;

import support.ContextSupport;

import tooling.CompositionInspector;

public final class ContextElement implements CompositionInspector, CoroutineContextElement {
   public static final ElementKey key;
   public final ComposerImpl owner;

   static {
      key = new ElementKey(5);
   }

   public ContextElement(ComposerImpl owner) {
      this.owner = owner;
   }

   /**
    * A single element folds by applying the operation once, to the initial value and itself.
    */
   public Object fold(Object initial, Function2 operation) {
      return operation.invoke(initial, this);
   }

   public CoroutineContextElement get(CoroutineContextKey contextKey) {
      return ContextSupport.getElement(this, contextKey);
   }

   public CoroutineContextKey getKey() {
      return key;
   }

   /**
    * The group argument is not used, so every call returns the owner's full collected group info.
    */
   public List itemsFor(Integer group) {
      return this.owner.collectGroupInfo();
   }

   public boolean isActive() {
      return this.owner.active;
   }

   public CoroutineContext minusKey(CoroutineContextKey contextKey) {
      return ContextSupport.minusElement(this, contextKey);
   }

   public CoroutineContext plus(CoroutineContext context) {
      return ContextSupport.plusContext(this, context);
   }
}
