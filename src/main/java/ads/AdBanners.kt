package ads

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData

/** A Google Mobile Ads banner [widthDp] wide; its events go to [onEvent] as (event, network). */
@Composable
fun AdMobBanner(unitId: String, widthDp: Int, onEvent: (String, String?) -> Unit) {
    // The listener is created once in factory, so it reads onEvent through this state to call the
    // latest lambda after a recomposition passes a new one.
    val events = rememberUpdatedState(onEvent)
    // factory runs once per view, so later unitId or widthDp values don't reach it. onRelease
    // destroys the view when it leaves the composition.
    AndroidView(
        factory = { context ->
            AdView(context).apply {
                adUnitId = unitId
                // The height is derived from widthDp and the orientation at creation time. A later
                // width or rotation change keeps the first size.
                adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, widthDp)
                adListener = object : AdListener() {
                    override fun onAdLoaded() = events.value("loaded", "admob")
                    override fun onAdFailedToLoad(error: LoadAdError) = events.value("failed", "admob")
                    override fun onAdImpression() = events.value("impression", "admob")
                    override fun onAdClicked() = events.value("click", "admob")
                }
                // The request goes out while the view is being created, so no load is missed
                // before the listener exists.
                loadAd(AdRequest.Builder().build())
            }
        },
        modifier = Modifier.fillMaxWidth().height(50.dp),
        onRelease = { it.destroy() },
    )
}

/** A Yandex banner [widthDp] wide; its events go to [onEvent] as (event, network). */
@Composable
fun YandexBanner(unitId: String, widthDp: Int, onEvent: (String, String?) -> Unit) {
    val events = rememberUpdatedState(onEvent)
    AndroidView(
        factory = { context ->
            BannerAdView(context).apply {
                setAdUnitId(unitId)
                // The sticky size also takes the width only at creation.
                setAdSize(BannerAdSize.stickySize(context, widthDp))
                setBannerAdEventListener(object : BannerAdEventListener {
                    override fun onAdLoaded() = events.value("loaded", "yandex")
                    override fun onAdFailedToLoad(error: AdRequestError) = events.value("failed", "yandex")
                    override fun onAdClicked() = events.value("click", "yandex")
                    // These two events are not reported to onEvent.
                    override fun onLeftApplication() = Unit
                    override fun onReturnedToApplication() = Unit
                    override fun onImpression(impressionData: ImpressionData?) = events.value("impression", "yandex")
                })
                loadAd(com.yandex.mobile.ads.common.AdRequest.Builder().build())
            }
        },
        modifier = Modifier.fillMaxWidth().height(50.dp),
        onRelease = { it.destroy() },
    )
}
