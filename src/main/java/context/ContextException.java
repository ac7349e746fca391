/*
 * Checked exception whose message is the detail string given to its constructor.
 */
package context;

public final class ContextException extends Exception {
   public final String detail;

   public ContextException(String detail) {
      super(detail);
      this.detail = detail;
   }

   public String getMessage() {
      return this.detail;
   }
}
