/*
 * Writes byte, short, int and long values as unsigned decimal text, passing the string to i when
 * unsigned is true and to f otherwise; the digits are the same either way.
 */
package xc;

import app.ui.i1_2;
import app.ui.p2_2;

public final class UnsignedNumberWriter extends p2_2 {
    public final boolean unsigned;

    public UnsignedNumberWriter(i1_2 writer, boolean unsigned) {
        super(writer);
        this.unsigned = unsigned;
    }

    @Override // a0.p2_2
    public final void b(byte b) {
        // Masking with 255 reads the byte as unsigned, so -1 is written as 255 on both paths.
        if (this.unsigned) {
            i(String.valueOf(b & 255));
        } else {
            f(String.valueOf(b & 255));
        }
    }

    @Override // a0.p2_2
    public final void d(int value) {
        boolean unsigned = this.unsigned;
        // Example: -1 gives 4294967295; in e below, -1L gives 18446744073709551615.
        String string = Integer.toUnsignedString(value);
        if (unsigned) {
            i(string);
        } else {
            f(string);
        }
    }

    @Override // a0.p2_2
    public final void e(long value) {
        boolean unsigned = this.unsigned;
        String string = Long.toUnsignedString(value);
        if (unsigned) {
            i(string);
        } else {
            f(string);
        }
    }

    @Override // a0.p2_2
    public final void h(short s) {
        // Masking with 65535 turns -1 into 65535.
        if (this.unsigned) {
            i(String.valueOf(s & 65535));
        } else {
            f(String.valueOf(s & 65535));
        }
    }
}
