/* STAND-IN for the Yandex Mobile Ads SDK (see MobileAds.kt): the request a banner loads with. */
package com.yandex.mobile.ads.common

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}
