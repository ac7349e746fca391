package app.ui.theme;

import app.vpn.util.AppUtils;

import d3.n0_2;

import h3.k_2;
import h3.m_2;
import h3.p_2;

import z0.l1_2;

/**
 * Typography used by the app theme.
 */
public abstract class TypographyDefaults {
    public static final o3.i_2 defaultIndent = new o3.i_2(0, o3.f_2.b, 0);

    public static n0_2 buildBodyStyle(int size) {
        // The size becomes the font size value; the body line height is size * 1.25, e.g. 48 gives
        // 60.
        long cl = AppUtils.packIntToLong(size);
        m_2 weight = p_2.b;
        // The two packFloatWith constants select different units for the packed value: 8589934592L
        // for the -0.02 letter spacing, 4294967296L for line height.
        long line = AppUtils.packFloatWith(8589934592L,  (float) -0.02);

        return new n0_2(
                0L,
                cl,
                k_2.g,
                weight,
                line,
                0,
                AppUtils.packFloatWith(4294967296L, size * 1.25f),
                defaultIndent,
                15597401
        );
    }

    public static final n0_2 buildTextStyle(int size, k_2 weight) {
        long textSpacing = AppUtils.packIntToLong(size);
        m_2 font = p_2.b;
        // Line height is size * 1.5, e.g. 16 gives 24, 12 gives 18.
        long lineHeight = AppUtils.packFloatWith(4294967296L, size * 1.5f);
        long geometricTransform = 0L;
        int baseline = 0;

        return new n0_2(
                geometricTransform,
                textSpacing,
                weight,
                font,
                geometricTransform,
                baseline,
                lineHeight,
                defaultIndent,
                15597529
        );
    }

    /**
     * Fifteen styles in the l1_2 constructor order: seven body styles from 48 down to 18, two
     * hand-built fractional sizes, then the smaller text styles.
     */
    public static final l1_2 typography = new l1_2(
        buildBodyStyle(48),
        buildBodyStyle(40),
        buildBodyStyle(32),
        buildBodyStyle(28),
        buildBodyStyle(24),
        buildBodyStyle(20),
        buildBodyStyle(18),
        new n0_2(0L, AppUtils.packDoubleToLong(17.5), k_2.g, p_2.b,
                AppUtils.packFloatWith(8589934592L, (float) -0.01), 0, AppUtils.packIntToLong(22),
                defaultIndent, 15597401),
        new n0_2(0L, AppUtils.packDoubleToLong(16.5), k_2.g, p_2.b,
                AppUtils.packFloatWith(8589934592L, (float) -0.02), 0, AppUtils.packIntToLong(20),
                defaultIndent, 15597401),
        buildTextStyle(16, k_2.e),
        buildTextStyle(14, k_2.e),
        buildTextStyle(12, k_2.e),
        new n0_2(0L, AppUtils.packDoubleToLong(14.5), k_2.f, p_2.b,
                0L, 0, AppUtils.packIntToLong(20),
                defaultIndent, 15597529),
        buildTextStyle(13, k_2.f),
        buildTextStyle(11, k_2.f)
    );
}
