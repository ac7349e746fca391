/* STAND-IN for Google Mobile Ads (see MobileAds.kt): what initialisation hands the app's listener. */
package com.google.android.gms.ads.initialization

class InitializationStatus

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(status: InitializationStatus)
}
