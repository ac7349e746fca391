/*
 * Keeps entries in a doubly linked list with head, tail and a running size, and registers each
 * iterator it hands out as a weak key so those iterators can be told about removals. Lookup and
 * removal walk from the head. Equality, hashing and printing all go through iterator(), so each of
 * these also registers an iterator, and unreferenced iterators drop out of the weak registry.
 */
package linked;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class LinkedEntryMap implements Iterable {
   public final WeakHashMap listeners = new WeakHashMap();
   public LinkedEntry head;
   public LinkedEntry tail;
   public int size = 0;

   /**
    * Linear scan from the head that compares with the stored key's equals, returning null when the
    * list is empty or no key matches.
    */
   public LinkedEntry findEntry(Object key) {
      LinkedEntry current = this.head;

      while(true) {
         LinkedEntry found = current;
         if(current == null) {
            return found;
         }

         found = current;
         if(current.key.equals(key)) {
            return found;
         }

         current = current.next;
      }
   }

   /**
    * Returns the removed value, or null when the key is absent, so a stored null value and a
    * missing key look the same to the caller.
    */
   public Object removeEntry(Object key) {
      LinkedEntry entry = this.findEntry(key);
      if(entry == null) {
         return null;
      } else {
         --this.size;
         WeakHashMap iterators = this.listeners;
         if(!iterators.isEmpty()) {
            Iterator keys = iterators.keySet().iterator();

            // live iterators are told about the removal before the links change
            while(keys.hasNext()) {
               EntryRemovalListener listener = (EntryRemovalListener)keys.next();
               listener.onEntryRemoved(entry);
            }
         }

         // Without a previous entry the removed one was the head, so head moves to its successor;
         // removing the only entry leaves both head and tail null.
         LinkedEntry previous = entry.previous;
         if(previous != null) {
            previous.next = entry.next;
         } else {
            this.head = entry.next;
         }

         LinkedEntry following = entry.next;
         if(following != null) {
            following.previous = previous;
         } else {
            this.tail = previous;
         }

         // Clearing the links stops the detached entry from still pointing into the list.
         entry.next = null;
         entry.previous = null;
         return entry.value;
      }
   }

   public final boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof LinkedEntryMap)) {
         return false;
      } else {
         // Sizes must match first; the entries are then compared pairwise in list order, so equal
         // entries held in different orders make the maps unequal.
         LinkedEntryMap otherMap = (LinkedEntryMap)other;
         int ownSize = this.size;
         if(ownSize != otherMap.size) {
            return false;
         } else {
            Iterator ownIterator = this.iterator();
            Iterator otherIterator = otherMap.iterator();

            while(ownIterator.hasNext() && otherIterator.hasNext()) {
               Map.Entry ownEntry = (Map.Entry)ownIterator.next();
               other = otherIterator.next();
               if(ownEntry == null && other != null || ownEntry != null && !ownEntry.equals(other)) {
                  return false;
               }
            }

            return !ownIterator.hasNext() && !otherIterator.hasNext();
         }
      }
   }

   public final int hashCode() {
      Iterator entries = this.iterator();

      int hash;
      // Sums the entry hashes, so order does not matter: entries hashing 3 and 5 give 8 either
      // way, and an empty map gives 0.
      for(hash = 0; entries.hasNext(); hash += ((Map.Entry)entries.next()).hashCode()) {
         ;
      }

      return hash;
   }

   public final Iterator iterator() {
      LinkedEntryIterator entries = new LinkedEntryIterator(this.head, this.tail, 0);
      this.listeners.put(entries, Boolean.FALSE);
      return entries;
   }

   public final String toString() {
      StringBuilder builder = new StringBuilder("[");
      Iterator entries = this.iterator();

      while(entries.hasNext()) {
         Map.Entry entry = (Map.Entry)entries.next();
         builder.append(entry.toString());
         if(entries.hasNext()) {
            builder.append(", ");
         }
      }

      return builder.append("]").toString();
   }
}
