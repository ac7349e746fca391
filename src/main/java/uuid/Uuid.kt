/*
 * Holds a 128-bit identifier as two signed 64-bit halves, with value equality, unsigned ordering
 * (high half first, then low half), and a 36-character hyphenated text form.
 */
package uuid

import u9.d_2
import java.io.Serializable

public class Uuid(
    public val mostSignificantBits: Long,
    public val leastSignificantBits: Long
) : Comparable<Uuid>, Serializable
{
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Uuid) return false
        return this.mostSignificantBits == other.mostSignificantBits &&
               this.leastSignificantBits == other.leastSignificantBits
    }

    // XOR of the halves, so equal Uuids hash alike; swapping the two halves gives the same hash.
    override fun hashCode(): Int = (mostSignificantBits xor leastSignificantBits).hashCode()

    // Unsigned comparison puts a half of 0x8000000000000000 after 0x7FFFFFFFFFFFFFFF, although it
    // is negative as a signed Long.
    override fun compareTo(other: Uuid): Int {
        if (this.mostSignificantBits != other.mostSignificantBits) {
            return java.lang.Long.compareUnsigned(this.mostSignificantBits, other.mostSignificantBits)
        }
        return java.lang.Long.compareUnsigned(this.leastSignificantBits, other.leastSignificantBits)
    }

    // Formats as the canonical 8-4-4-4-12 hex form.
    override fun toString(): String {
        // Hyphens at offsets 8, 13, 18 and 23 split the 36 bytes into groups of 8, 4, 4, 4 and 12.
        // The first three groups are filled from mostSignificantBits and the last two from
        // leastSignificantBits.
        val chars = ByteArray(36)
        d_2.x(mostSignificantBits, chars, 0, 0, 4)
        chars[8] = '-'.code.toByte()
        d_2.x(mostSignificantBits, chars, 9, 4, 6)
        chars[13] = '-'.code.toByte()
        d_2.x(mostSignificantBits, chars, 14, 6, 8)
        chars[18] = '-'.code.toByte()
        d_2.x(leastSignificantBits, chars, 19, 0, 2)
        chars[23] = '-'.code.toByte()
        d_2.x(leastSignificantBits, chars, 24, 2, 8)
        return chars.decodeToString()
    }

    public companion object {
        public val NIL: Uuid = Uuid(0L, 0L)
    }
}
