/* R8 names of material3 colour tokens (package b1) -> the real API. Mapping only; see c1/Names.kt for the rules. */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package b1

import androidx.compose.material3.tokens.ColorDarkTokens

/** ColorDarkTokens (the letters follow the token names' alphabetical order), as packed Longs. */
object e_2 {
    /**
     * Each field is read once when the class loads, as the Color's packed bits. Callers refer to
     * tokens only by letter, so each letter must stay bound to its token.
     */
    @JvmField val a: Long = ColorDarkTokens.OnPrimaryFixed.value.toLong()
    @JvmField val b: Long = ColorDarkTokens.OnPrimaryFixedVariant.value.toLong()
    @JvmField val c: Long = ColorDarkTokens.OnSecondaryFixed.value.toLong()
    @JvmField val d: Long = ColorDarkTokens.OnSecondaryFixedVariant.value.toLong()
    @JvmField val e: Long = ColorDarkTokens.OnTertiaryFixed.value.toLong()
    @JvmField val f: Long = ColorDarkTokens.OnTertiaryFixedVariant.value.toLong()
    @JvmField val g: Long = ColorDarkTokens.PrimaryFixed.value.toLong()
    @JvmField val h: Long = ColorDarkTokens.PrimaryFixedDim.value.toLong()
    @JvmField val i: Long = ColorDarkTokens.SecondaryFixed.value.toLong()
    @JvmField val j: Long = ColorDarkTokens.SecondaryFixedDim.value.toLong()
    @JvmField val k: Long = ColorDarkTokens.SurfaceBright.value.toLong()
    @JvmField val l: Long = ColorDarkTokens.SurfaceDim.value.toLong()
    @JvmField val m: Long = ColorDarkTokens.TertiaryFixed.value.toLong()
    @JvmField val n: Long = ColorDarkTokens.TertiaryFixedDim.value.toLong()
}
