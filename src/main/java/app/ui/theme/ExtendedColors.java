/*
 * Holds thirty theme colour tokens as packed longs in one immutable value object that is compared,
 * hashed and printed field by field. The constructor fills every field in declaration order, and
 * equals, hashCode and toString each walk the same thirty fields in that same order, so a new
 * token has to be added in all four places or equality, hashing and printing will ignore it.
 * Palette builds an instance and supplies it as the default of a composition local.
 */
package app.ui.theme;

import z1.t_2;

/**
 * Extended colors used by the theme.
 */
public final class ExtendedColors {
    /**
     * Grouped by role: the ice family, surfaces and lines, star and glow tones, the scrim,
     * three-part success, warning and info sets, an error pair with no base tone, and three state
     * colours for off, connecting and on.
     */
    public final long ice, iceBright, iceMid, iceHairline, iceRing, icePressed,
        faint, planet, panel, line, lineStrong, star, starIce,
        glowCore, glowSoft, scrim, success, successBg, successText,
        warning, warningBg, warningText, info, infoBg, infoText,
        errorBg, errorText, stateOff, stateConnecting, stateOn;

    /**
     * All thirty parameters are longs, so swapping two arguments still compiles and silently moves
     * a colour into the wrong slot; Palette relies on position, for instance passing ice for ice,
     * starIce and info, and faint, warning and success for stateOff, stateConnecting and stateOn.
     */
    public ExtendedColors(
            long ice,
            long iceBright,
            long iceMid,
            long iceHairline,
            long iceRing,
            long icePressed,
            long faint,
            long planet,
            long panel,
            long line,
            long lineStrong,
            long star,
            long starIce,
            long glowCore,
            long glowSoft,
            long scrim,
            long success,
            long successBg,
            long successText,
            long warning,
            long warningBg,
            long warningText,
            long info,
            long infoBg,
            long infoText,
            long errorBg,
            long errorText,
            long stateOff,
            long stateConnecting,
            long stateOn
    ) {
        // Plain field copies with no validation; any long is accepted as a colour.
        this.ice = ice;
        this.iceBright = iceBright;
        this.iceMid = iceMid;
        this.iceHairline = iceHairline;
        this.iceRing = iceRing;
        this.icePressed = icePressed;
        this.faint = faint;
        this.planet = planet;
        this.panel = panel;
        this.line = line;
        this.lineStrong = lineStrong;
        this.star = star;
        this.starIce = starIce;
        this.glowCore = glowCore;
        this.glowSoft = glowSoft;
        this.scrim = scrim;
        this.success = success;
        this.successBg = successBg;
        this.successText = successText;
        this.warning = warning;
        this.warningBg = warningBg;
        this.warningText = warningText;
        this.info = info;
        this.infoBg = infoBg;
        this.infoText = infoText;
        this.errorBg = errorBg;
        this.errorText = errorText;
        this.stateOff = stateOff;
        this.stateConnecting = stateConnecting;
        this.stateOn = stateOn;
    }

    /**
     * Compares the fields of the two objects pairwise through t_2.c in declaration order and
     * returns false at the first pair t_2.c rejects, so later fields are not examined.
     */
    @Override
    public final boolean equals(Object obj) {
        // The same reference is equal without checking any field.
        if (this == obj) return true;
        // instanceof is false for null, so equals(null) returns false instead of throwing.
        if (!(obj instanceof ExtendedColors)) return false;
        ExtendedColors e = (ExtendedColors) obj;
        if (!t_2.c(ice, e.ice)) return false;
        if (!t_2.c(iceBright, e.iceBright)) return false;
        if (!t_2.c(iceMid, e.iceMid)) return false;
        if (!t_2.c(iceHairline, e.iceHairline)) return false;
        if (!t_2.c(iceRing, e.iceRing)) return false;
        if (!t_2.c(icePressed, e.icePressed)) return false;
        if (!t_2.c(faint, e.faint)) return false;
        if (!t_2.c(planet, e.planet)) return false;
        if (!t_2.c(panel, e.panel)) return false;
        if (!t_2.c(line, e.line)) return false;
        if (!t_2.c(lineStrong, e.lineStrong)) return false;
        if (!t_2.c(star, e.star)) return false;
        if (!t_2.c(starIce, e.starIce)) return false;
        if (!t_2.c(glowCore, e.glowCore)) return false;
        if (!t_2.c(glowSoft, e.glowSoft)) return false;
        if (!t_2.c(scrim, e.scrim)) return false;
        if (!t_2.c(success, e.success)) return false;
        if (!t_2.c(successBg, e.successBg)) return false;
        if (!t_2.c(successText, e.successText)) return false;
        if (!t_2.c(warning, e.warning)) return false;
        if (!t_2.c(warningBg, e.warningBg)) return false;
        if (!t_2.c(warningText, e.warningText)) return false;
        if (!t_2.c(info, e.info)) return false;
        if (!t_2.c(infoBg, e.infoBg)) return false;
        if (!t_2.c(infoText, e.infoText)) return false;
        if (!t_2.c(errorBg, e.errorBg)) return false;
        if (!t_2.c(errorText, e.errorText)) return false;
        if (!t_2.c(stateOff, e.stateOff)) return false;
        if (!t_2.c(stateConnecting, e.stateConnecting)) return false;
        if (!t_2.c(stateOn, e.stateOn)) return false;
        // Reached only after all thirty pairs have passed.
        return true;
    }

    /**
     * Folds Long.hashCode of every field into r with the usual multiply-by-31 step, and int
     * overflow wraps silently. For two fields hashing to 1 and 2, r is 1, then 31 * 1 + 2 = 33;
     * swapping them gives 31 * 2 + 1 = 63, so field order matters.
     */
    @Override
    public final int hashCode() {
        // Long.hashCode xors the upper and lower 32 bits of the packed value, so a difference in
        // either half alone changes that field's hash.
        int r = Long.hashCode(ice);
        r = 31 * r + Long.hashCode(iceBright);
        r = 31 * r + Long.hashCode(iceMid);
        r = 31 * r + Long.hashCode(iceHairline);
        r = 31 * r + Long.hashCode(iceRing);
        r = 31 * r + Long.hashCode(icePressed);
        r = 31 * r + Long.hashCode(faint);
        r = 31 * r + Long.hashCode(planet);
        r = 31 * r + Long.hashCode(panel);
        r = 31 * r + Long.hashCode(line);
        r = 31 * r + Long.hashCode(lineStrong);
        r = 31 * r + Long.hashCode(star);
        r = 31 * r + Long.hashCode(starIce);
        r = 31 * r + Long.hashCode(glowCore);
        r = 31 * r + Long.hashCode(glowSoft);
        r = 31 * r + Long.hashCode(scrim);
        r = 31 * r + Long.hashCode(success);
        r = 31 * r + Long.hashCode(successBg);
        r = 31 * r + Long.hashCode(successText);
        r = 31 * r + Long.hashCode(warning);
        r = 31 * r + Long.hashCode(warningBg);
        r = 31 * r + Long.hashCode(warningText);
        r = 31 * r + Long.hashCode(info);
        r = 31 * r + Long.hashCode(infoBg);
        r = 31 * r + Long.hashCode(infoText);
        r = 31 * r + Long.hashCode(errorBg);
        r = 31 * r + Long.hashCode(errorText);
        r = 31 * r + Long.hashCode(stateOff);
        r = 31 * r + Long.hashCode(stateConnecting);
        r = 31 * r + Long.hashCode(stateOn);
        return r;
    }

    /**
     * Converts each field to text with t_2.i first, then appends the results as name=value pairs
     * in declaration order inside one builder.
     */
    @Override
    public final String toString() {
        String ice = t_2.i(this.ice);
        String iceBright = t_2.i(this.iceBright);
        String iceMid = t_2.i(this.iceMid);
        String iceHairline = t_2.i(this.iceHairline);
        String iceRing = t_2.i(this.iceRing);
        String icePressed = t_2.i(this.icePressed);
        String faint = t_2.i(this.faint);
        String planet = t_2.i(this.planet);
        String panel = t_2.i(this.panel);
        String line = t_2.i(this.line);
        String lineStrong = t_2.i(this.lineStrong);
        String star = t_2.i(this.star);
        String starIce = t_2.i(this.starIce);
        String glowCore = t_2.i(this.glowCore);
        String glowSoft = t_2.i(this.glowSoft);
        String scrim = t_2.i(this.scrim);
        String success = t_2.i(this.success);
        String successBg = t_2.i(this.successBg);
        String successText = t_2.i(this.successText);
        String warning = t_2.i(this.warning);
        String warningBg = t_2.i(this.warningBg);
        String warningText = t_2.i(this.warningText);
        String info = t_2.i(this.info);
        String infoBg = t_2.i(this.infoBg);
        String infoText = t_2.i(this.infoText);
        String errorBg = t_2.i(this.errorBg);
        String errorText = t_2.i(this.errorText);
        String stateOff = t_2.i(this.stateOff);
        String stateConnecting = t_2.i(this.stateConnecting);
        String stateOn = t_2.i(this.stateOn);
        // Every pair after the first is preceded by a comma and a space, and the text closes with
        // a single parenthesis after stateOn.
        StringBuilder b = new StringBuilder("OwExtendedColors(ice=").append(ice).append(", iceBright=").append(iceBright).append(", iceMid=").append(iceMid).append(", iceHairline=").append(iceHairline).append(", iceRing=").append(iceRing).append(", icePressed=").append(icePressed).append(", faint=").append(faint).append(", planet=").append(planet).append(", panel=").append(panel).append(", line=").append(line).append(", lineStrong=").append(lineStrong).append(", star=").append(star).append(", starIce=").append(starIce).append(", glowCore=").append(glowCore).append(", glowSoft=").append(glowSoft).append(", scrim=").append(scrim).append(", success=").append(success).append(", successBg=").append(successBg).append(", successText=").append(successText).append(", warning=").append(warning).append(", warningBg=").append(warningBg).append(", warningText=").append(warningText).append(", info=").append(info).append(", infoBg=").append(infoBg).append(", infoText=").append(infoText).append(", errorBg=").append(errorBg).append(", errorText=").append(errorText).append(", stateOff=").append(stateOff).append(", stateConnecting=").append(stateConnecting).append(", stateOn=").append(stateOn).append(")");
        return b.toString();
    }
}
