/*
 * Builds the app's Material Typography from two size-driven style helpers plus a few hand-tuned
 * styles, all sharing one line-height style and the default font family.
 */
package app.ui.theme;

import androidx.compose.ui.unit.TextUnitKt;

import androidx.compose.ui.text.TextStyle;

import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;

import androidx.compose.material3.Typography;

/**
 * Typography used by the app theme.
 */
public abstract class TypographyDefaults {
    /**
     * Shared by every style here, so changing it alters line layout across the whole type scale.
     */
    public static final androidx.compose.ui.text.style.LineHeightStyle lineHeightStyle = o3.New.i_2(0, o3.f_2.b, 0);

    /**
     * Semi-bold heading style whose font size is size sp and whose line height packs size × 1.25,
     * so 48 gives 60 and 18 gives 22.5; letter spacing is fixed at -0.02.
     */
    public static TextStyle buildBodyStyle(int size) {
        long fontSize = TextUnitKt.getSp(size);
        FontFamily fontFamily = FontFamily.Companion.getDefault();
        // Letter spacing and line height pass different unit-type arguments to pack, so the two
        // constants must not be swapped.
        long letterSpacing = TextUnitKt.pack(8589934592L,  (float) -0.02);

        return d3.New.n0_2(
                0L,
                fontSize,
                FontWeight.Companion.getSemiBold(),
                fontFamily,
                letterSpacing,
                0,
                TextUnitKt.pack(4294967296L, size * 1.25f),
                lineHeightStyle,
                15597401
        );
    }

    /**
     * Text style with the caller's weight, no letter spacing and a roomier line height of size ×
     * 1.5, so 16 gives 24 and 11 gives 16.5.
     */
    public static final TextStyle buildTextStyle(int size, FontWeight weight) {
        long fontSize = TextUnitKt.getSp(size);
        FontFamily fontFamily = FontFamily.Companion.getDefault();
        long lineHeight = TextUnitKt.pack(4294967296L, size * 1.5f);

        return d3.New.n0_2(
                0L,
                fontSize,
                weight,
                fontFamily,
                0L,
                0,
                lineHeight,
                lineHeightStyle,
                15597529
        );
    }

    /**
     * Fifteen styles in the Typography constructor order: seven body styles from 48 down to 18, two
     * hand-built fractional sizes, then the smaller text styles.
     */
    public static final Typography typography = new Typography(
        buildBodyStyle(48),
        buildBodyStyle(40),
        buildBodyStyle(32),
        buildBodyStyle(28),
        buildBodyStyle(24),
        buildBodyStyle(20),
        buildBodyStyle(18),
        d3.New.n0_2(0L, TextUnitKt.getSp(17.5), FontWeight.Companion.getSemiBold(), FontFamily.Companion.getDefault(),
                TextUnitKt.pack(8589934592L, (float) -0.01), 0, TextUnitKt.getSp(22),
                lineHeightStyle, 15597401),
        d3.New.n0_2(0L, TextUnitKt.getSp(16.5), FontWeight.Companion.getSemiBold(), FontFamily.Companion.getDefault(),
                TextUnitKt.pack(8589934592L, (float) -0.02), 0, TextUnitKt.getSp(20),
                lineHeightStyle, 15597401),
        buildTextStyle(16, FontWeight.Companion.getNormal()),
        buildTextStyle(14, FontWeight.Companion.getNormal()),
        buildTextStyle(12, FontWeight.Companion.getNormal()),
        d3.New.n0_2(0L, TextUnitKt.getSp(14.5), FontWeight.Companion.getMedium(), FontFamily.Companion.getDefault(),
                0L, 0, TextUnitKt.getSp(20),
                lineHeightStyle, 15597529),
        buildTextStyle(13, FontWeight.Companion.getMedium()),
        buildTextStyle(11, FontWeight.Companion.getMedium())
    );
}
