/*
 * Immutable retry result that carries a count of consecutive failures. Equality and hashing depend
 * only on that count, so two instances with the same count are interchangeable, and toString
 * prints "Continue(consecutiveFails=N)".
 */
package retry;

public final class ContinueResult implements RetryResult {

    public final int consecutiveFails;

    public ContinueResult(int consecutiveFails) {
        super();
        this.consecutiveFails = consecutiveFails;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContinueResult)) {
            return false;
        }
        ContinueResult other = (ContinueResult) obj;
        // Two results with the same count compare equal. For example, ContinueResult(2) equals
        // another ContinueResult(2), but not ContinueResult(3).
        return consecutiveFails == other.consecutiveFails;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(consecutiveFails);
    }

    @Override
    public final String toString() {
        return "Continue(consecutiveFails=" + consecutiveFails + ")";
    }
}
