/*
 * Abstract base that declares Spannable but adds no members, leaving every Spannable method to
 * subclasses.
 */
package app.text;

import android.text.Spannable;

public abstract class SpannableText implements Spannable {
}
