/* STAND-IN for Google Mobile Ads (see MobileAds.kt): an ad request with the SDK's error codes. */
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }

    companion object {
        const val ERROR_CODE_INTERNAL_ERROR = 0
        const val ERROR_CODE_NO_FILL = 3
    }
}
