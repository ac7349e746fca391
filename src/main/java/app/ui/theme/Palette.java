/*
 * Defines the palette once, at class initialisation, and derives three theme objects from it: a
 * Material ColorScheme, an ExtendedColors instance, and a static composition local whose default
 * is that instance. Base tokens are public static longs. Some are set by their initialisers, and
 * the rest, together with tokens local to the static block, are assigned inside that block. The
 * block then passes them positionally into the two builders. Several public names alias others, so
 * one change can move several roles at once.
 */
package app.ui.theme;

import androidx.compose.runtime.CompositionLocalKt;
import kotlin.jvm.functions.Function0;

import androidx.compose.runtime.ProvidableCompositionLocal;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;

import androidx.compose.ui.graphics.ColorKt;

/**
 * Theme-wide color tokens.
 */
public abstract class Palette {
    /**
     * Tokens built with Color(long) take a long literal with the alpha byte first; Color(int) takes
     * an int literal for the same ARGB layout.
     */
    public static final long ink = ColorKt.Color(0xFF060B0CL);
    public static final long panel = ColorKt.Color(0xFF0F1719L);
    /**
     * line, lineStrong and lineFaint use the int overload of Color, because their literals carry
     * no L suffix.
     */
    public static final long line = ColorKt.Color(0x17E9F5F1);
    public static final long mist = ColorKt.Color(0xFFEEF6F3L);
    public static final long sage = ColorKt.Color(0xFF86958FL);
    public static final long faint = ColorKt.Color(0xFF56625EL);
    public static final long mint = ColorKt.Color(0xFF3DDC97L);
    public static final long mintPale = ColorKt.Color(0xFFB4F5D8L);
    /**
     * Blank finals assigned once in the static block; an earlier initialiser that reads one by
     * simple name fails to compile, while a qualified read such as Palette.ice compiles and sees
     * 0.
     */
    public static final long iceInk;
    public static final long lineStrong;
    public static final long iceTint;
    public static final long iceHairline;
    public static final long success;
    public static final long successBg;
    public static final long successText;
    public static final long warning;
    public static final long warningBg;
    public static final long warningText;
    public static final long error;
    public static final long errorBg;
    public static final long errorText;
    public static final long ice;
    public static final long infoBg;
    public static final long iceBright;
    /**
     * The same tokens as Compose colours, for the drawing code that reads them by these names: accent is ice,
     * green is mint, surface is panel, background is ink.
     */
    public static final androidx.compose.ui.graphics.Color accent = (androidx.compose.ui.graphics.Color) z1.t_2.box(mint);
    /**
     * Like accent above, built from mint rather than ice: field initialisers run in textual order
     * before the static block, and ice is still unassigned at this point.
     */
    public static final androidx.compose.ui.graphics.Color green = (androidx.compose.ui.graphics.Color) z1.t_2.box(mint);
    public static final androidx.compose.ui.graphics.Color surface = (androidx.compose.ui.graphics.Color) z1.t_2.box(panel);
    public static final androidx.compose.ui.graphics.Color background = (androidx.compose.ui.graphics.Color) z1.t_2.box(ink);
    /**
     * Assigned at the end of the static block, after every token they read.
     */
    public static final ColorScheme colorScheme;
    public static final ExtendedColors extendedColors;
    public static final ProvidableCompositionLocal<ExtendedColors> localExtendedColors;

    static {
        // Local tokens such as planet and icePressed exist only inside this block and reach the
        // theme only through the two builders below.
        long planet = ColorKt.Color(0xFF0C1A17L);
        long icePressed = ColorKt.Color(0xFF2FBF80L);
        iceInk = ColorKt.Color(0xFF03130CL);
        long inkRaised = ColorKt.Color(0xFF0A1112L);
        lineStrong = ColorKt.Color(0x29E9F5F1);
        long scrim = ColorKt.Color(0xC7030607L);
        iceTint = ColorKt.Color(0x1F3DDC97);
        iceHairline = ColorKt.Color(0x593DDC97);
        long iceRing = ColorKt.Color(0x8C3DDC97L);
        long iceMid = ColorKt.Color(0xFF7FE8BCL);
        long lineFaint = ColorKt.Color(0x0FE9F5F1);
        // Tokens that are built but not used anywhere
        ColorKt.Color(0xFF121A2CL);
        ColorKt.Color(0xFF0B1120L);
        ColorKt.Color(0xFF070B12L);
        ColorKt.Color(0x24DCE9FF);
        ColorKt.Color(0x80000000L);
        // star fills ExtendedColors.star, while starIce receives ice instead.
        long star = ColorKt.Color(0xFFCFD6E4L);
        long glowCore = ColorKt.Color(0x423DDC97);
        long glowSoft = ColorKt.Color(0x243DDC97);
        success = ColorKt.Color(0xFF45E0A0L);
        successBg = ColorKt.Color(0x1A45E0A0);
        successText = ColorKt.Color(0xFFA6F2CFL);
        warning = ColorKt.Color(0xFFF0C36BL);
        warningBg = ColorKt.Color(0x1AF0C36B);
        warningText = ColorKt.Color(0xFFF7DCA6L);
        error = ColorKt.Color(0xFFFF8A8AL);
        errorBg = ColorKt.Color(0x1AFF8A8A);
        errorText = ColorKt.Color(0xFFFFB4B4L);
        // ice and iceBright are aliases that copy mint and mintPale, so changing mint also changes
        // ice, accent, green and every slot that receives ice.
        ice = mint;
        infoBg = ColorKt.Color(0x1A3DDC97);
        iceBright = mintPale;
        // Used only as the fifth ColorScheme argument.
        long iceDeep = ColorKt.Color(0xFF1E7A55L);
        ProvidableCompositionLocal<?> unusedLocal = ColorSchemeKt.getLocalColorScheme();

        // Arguments are positional; the order must match the ColorScheme constructor (z0.New.o_2), so
        // inserting or swapping one shifts every later slot.
        colorScheme = z0.New.o_2(
            ice,
            iceInk,
            iceTint,
            iceBright,
            iceDeep,
            sage,
            iceInk,
            lineFaint,
            mist,
            iceBright,
            iceInk,
            iceTint,
            iceBright,
            ink,
            mist,
            ink,
            mist,
            panel,
            sage,
            ice,
            mist,
            ink,
            error,
            iceInk,
            errorBg,
            errorText,
            line,
            lineStrong,
            scrim,
            b1.e_2.k,
            b1.e_2.l,
            panel,
            panel,
            panel,
            inkRaised,
            ink,
            b1.e_2.g,
            b1.e_2.h,
            b1.e_2.a,
            b1.e_2.b,
            b1.e_2.i,
            b1.e_2.j,
            b1.e_2.c,
            b1.e_2.d,
            b1.e_2.m,
            b1.e_2.n,
            b1.e_2.e,
            b1.e_2.f
        );

        // Also positional: ice fills ice, starIce and info, iceBright fills iceBright and
        // infoText, and the three state slots take faint, warning and success, so these roles
        // follow their source tokens.
        extendedColors = new ExtendedColors(
            ice,
            iceBright,
            iceMid,
            iceHairline,
            iceRing,
            icePressed,
            faint,
            planet,
            panel,
            line,
            lineStrong,
            star,
            ice,
            glowCore,
            glowSoft,
            scrim,
            success,
            successBg,
            successText,
            warning,
            warningBg,
            warningText,
            ice,
            infoBg,
            iceBright,
            errorBg,
            errorText,
            faint,
            warning,
            success
        );

        // localExtendedColors wraps the factory, so readers of the local get whatever that
        // factory produces.
        Function0<ExtendedColors> extendedColorsFactory = () -> extendedColors;
        // A static local is not tracked per reader, so providing a different ExtendedColors
        // recomposes everything under the provider; the factory's instance applies only where no
        // provider supplies one.
        localExtendedColors = CompositionLocalKt.staticCompositionLocalOf(extendedColorsFactory);
    }
}
