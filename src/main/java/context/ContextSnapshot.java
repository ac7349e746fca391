/*
 * Immutable pairing of an item list with an enabled flag, with the list reference stored as
 * passed.
 */
package context;

import java.util.List;

public final class ContextSnapshot {
   public final List items;
   public final boolean enabled;

   public ContextSnapshot(List items, boolean enabled) {
      this.items = items;
      this.enabled = enabled;
   }
}
