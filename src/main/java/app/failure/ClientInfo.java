/*
 * Holds a device SDK level and model name with value equality, plus a static helper that turns any
 * text into printable ASCII.
 */
package app.failure;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

public final class ClientInfo {
    public final int sdkInt;
    public final String model;
	
    public ClientInfo(int sdkInt, String model) {
        this.sdkInt = sdkInt;
        this.model = model;
    }

    /** Replaces every character outside printable ASCII with '_'. */
    public static String sanitize(String s) {
        ArrayList<Character> retval = new ArrayList<Character>(s.length());
        for (int i = 0, n = s.length(); i < n; i++) {
            char c = s.charAt(i);
            // Keeps only 0x20 (space) through 0x7e (tilde); a character outside the Basic
            // Multilingual Plane is two chars, so an emoji becomes "__".
            if (!(0x1f < c && c < 0x7f)) {
                c = '_';
            }
            retval.add(c);
        }
		// Limit -1 means no truncation, so the "..." marker is never appended and the empty
		// separator, prefix and postfix join the characters back into one string.
		return CollectionsKt.joinToString(retval, "", "", "", -1, "...", null);
    }

	@Override
	public final boolean equals(Object o) {
		if ((this != o)) {
			return (o instanceof ClientInfo) && (this.sdkInt == ((ClientInfo) o).sdkInt
					&& this.model.equals(((ClientInfo) o).model));
		}
		return true;
	}

	@Override
	public final int hashCode() {
        // The first term is a constant, so only sdkInt and model vary the hash, the same two
        // fields equals compares.
        int hashCode = Integer.hashCode(5) * 31 + 45748921;
        return (((hashCode * 31 + this.sdkInt) * 31) + this.model.hashCode());
	}

	@Override
	public final String toString() {
		// versionCode and versionName in this text are fixed literals, not fields of this object.
		return "ClientInfo(versionCode=5, versionName=0.2.3" +
				", sdkInt=" + this.sdkInt +
				", model=" + this.model +
				")";
	}
}
