/*
 * Holds the layout settings for precomputed text (paint, text direction, break strategy and
 * hyphenation frequency) and compares them by value. One constructor takes the settings separately
 * and, on API 29 and newer, also feeds them into a PrecomputedText.Params builder through
 * TextApi29; the other reads them out of an existing PrecomputedText.Params. equals and hashCode
 * inspect the paint's individual text properties instead of the paint object, so two distinct
 * paints with the same settings count as equal.
 */
package app.text;

import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import app.compat.TextApi29;

import java.util.Objects;

public final class TextParams {

    public final TextPaint paint;
    public final TextDirectionHeuristic direction;
    public final int breakStrategy;
    public final int hyphenationFrequency;

    public TextParams(TextPaint paint, TextDirectionHeuristic direction,
					  int breakStrategy, int hyphenationFrequency) {
        // The builder step runs only on API 29 and newer; on older devices only the four fields
        // are stored.
        if (Build.VERSION.SDK_INT >= 29) {
            PrecomputedText.Params.Builder params = TextApi29.createBuilder(paint)
					.setBreakStrategy(breakStrategy)
					.setHyphenationFrequency(hyphenationFrequency)
					.setTextDirection(direction);
            TextApi29.applyParams(params);
        }
		this.paint = paint;
		this.direction = direction;
		this.breakStrategy = breakStrategy;
		this.hyphenationFrequency = hyphenationFrequency;
    }

    /**
     * Performs no SDK check itself, so it can only be reached where PrecomputedText.Params exists.
     */
    public TextParams(PrecomputedText.Params params) {
		paint = params.getTextPaint();
		direction = params.getTextDirection();
		breakStrategy = params.getBreakStrategy();
		hyphenationFrequency = params.getHyphenationFrequency();
    }

	@Override
	public final boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof TextParams)) return false;
		TextParams other = (TextParams) o;
        // The two integer settings are checked first, then each paint property in turn, stopping
        // at the first mismatch.
        return breakStrategy == other.breakStrategy &&
				hyphenationFrequency == other.hyphenationFrequency &&
				paint.getTextSize() == other.paint.getTextSize() &&
				paint.getTextScaleX() == other.paint.getTextScaleX() &&
                paint.getTextSkewX() == other.paint.getTextSkewX() &&
				paint.getLetterSpacing() == other.paint.getLetterSpacing() &&
                TextUtils.equals(paint.getFontFeatureSettings(), other.paint.getFontFeatureSettings()) &&
				paint.getFlags() == other.paint.getFlags() &&
				paint.isElegantTextHeight() == other.paint.isElegantTextHeight() &&
                paint.getTextLocales().equals(other.paint.getTextLocales()) &&
				(paint.getTypeface() == null
						? other.paint.getTypeface() == null
						: paint.getTypeface().equals(other.paint.getTypeface())) &&
				direction == other.direction;
	}

	@Override
	public final int hashCode() {
		// Hashes every property equals compares except font feature settings; leaving one out
		// still gives equal objects equal hashes.
		return Objects.hash(
				paint.getTextSize(),
				paint.getTextScaleX(),
				paint.getTextSkewX(),
				paint.getLetterSpacing(),
				paint.getFlags(),
				paint.getTextLocales(),
				paint.getTypeface(),
				paint.isElegantTextHeight(),
				direction,
				breakStrategy,
				hyphenationFrequency
		);
	}

	@Override
	public final String toString() {
		// Prints font variation settings, which equals does not compare, and leaves out flags and
		// font feature settings, which it does.
		return "{" +
				"textSize=" + paint.getTextSize() +
				", textScaleX=" + paint.getTextScaleX() +
                ", textSkewX=" + paint.getTextSkewX() +
                ", letterSpacing=" + paint.getLetterSpacing() +
                ", elegantTextHeight=" + paint.isElegantTextHeight() +
                ", textLocale=" + paint.getTextLocales() +
                ", typeface=" + paint.getTypeface() +
                ", variationSettings=" + paint.getFontVariationSettings() +
				", textDir=" + direction +
				", breakStrategy=" + breakStrategy +
				", hyphenationFrequency=" + hyphenationFrequency +
				"}";
	}
}
