/*
 * Reads or marks the slot that a token's key maps to in one of two delegate structures, picked by
 * kind. Kind 0 treats the delegate as a TokenTable and goes through its index, while any other
 * kind treats it as a TokenList and searches it directly. Both methods derive the key through
 * ContextSupport.keyOf.
 */
package context;

import records.Result;
import records.Token;
import records.TokenIndex;
import records.TokenList;
import records.TokenTable;

import runtime.OperationBase;

import support.ContextSupport;

public final class ContextAdapter extends OperationBase {
   public final int kind;
   public final Object delegate;

   public ContextAdapter(int kind, Object delegate) {
      super(3);
      this.kind = kind;
      this.delegate = delegate;
   }

   public int adaptResult(Token token) {
      switch(this.kind) {
      case 0:
         TokenTable table = (TokenTable)this.delegate;
         return table.valueAt(table.index.indexOf(ContextSupport.keyOf(token)));
      default:
         TokenList list = (TokenList)this.delegate;
         return list.valueAt(list.indexOf(ContextSupport.keyOf(token)));
      }
   }

   public Result adaptInput(Token token) {
      switch(this.kind) {
      case 0:
         TokenIndex index = ((TokenTable)this.delegate).index;
         index.mark(index.indexOf(ContextSupport.keyOf(token)));
         break;
      default:
         TokenList list = (TokenList)this.delegate;
         list.mark(list.indexOf(ContextSupport.keyOf(token)));
      }

      // Marking is done only for its side effect, and callers get null on both paths.
      return null;
   }
}
