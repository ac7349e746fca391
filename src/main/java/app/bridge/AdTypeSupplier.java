/*
 * Turns the string in a TaggedValue into one of three results, picked by the mode fixed at
 * construction: a vj ad-type constant, the lowercase string, or a one-element set holding it. Each
 * call to h() reads source.value again, so later changes to that public field show up in later
 * results.
 */
package app.bridge;

import com.google.android.gms.internal.ads.ao1;
import com.google.android.gms.internal.ads.hu1;
import com.google.android.gms.internal.ads.vj;

import java.util.HashSet;
import java.util.Locale;

/** Supplies the ad type, its lowercase name, or a set holding that name, from a TaggedValue. */
public final class AdTypeSupplier implements hu1 {
    public final int mode;
    public final TaggedValue source;

    public AdTypeSupplier(TaggedValue m, int mode) {
        this.mode = mode;
        source = m;
    }
    @Override
    public final Object h() {
        // Mode 0 takes the enum mapping below, mode 1 returns the lowercase string, and any other
        // value, negatives included, builds the set.
        if (mode != 0) {
            if (mode != 1) {
                HashSet<String> set = new HashSet<>();
                // Locale.ROOT makes the lowercasing the same on every device locale, so "BANNER"
                // always becomes "banner".
                set.add(source.value.toLowerCase(Locale.ROOT));
                return set;
            }
            String lowered = source.value.toLowerCase(Locale.ROOT);
            ao1.c(lowered);
            return lowered;
        }
        String type = source.value;
        vj adType = vj.AD_INITIATER_UNSPECIFIED;
        // Matching is exact and case-sensitive, so "banner" falls to the default and stays
        // AD_INITIATER_UNSPECIFIED. A null value throws NullPointerException here.
        switch (type) {
            case "BANNER":
                adType = vj.BANNER;
                break;
            case "INTERSTITIAL":
                adType = vj.INTERSTITIAL;
                break;
            // The constants do not share the input names: NATIVE maps to AD_LOADER and REWARDED to
            // REWARD_BASED_VIDEO_AD.
            case "NATIVE":
                adType = vj.AD_LOADER;
                break;
            case "REWARDED":
                adType = vj.REWARD_BASED_VIDEO_AD;
                break;
            default:
                break;
        }
        ao1.c(adType);
        return adType;
    }
}
