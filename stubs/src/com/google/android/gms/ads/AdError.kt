/* STAND-IN for Google Mobile Ads (see MobileAds.kt): load and show errors, code and message. */
package com.google.android.gms.ads

open class AdError(val code: Int, val message: String)

class LoadAdError(code: Int, message: String) : AdError(code, message)
