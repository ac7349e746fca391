package ads

import android.graphics.Bitmap
import app.zennoza.vpn.data.api.OwnAd

/**
 * Pairs an own ad with its image, which may be null, and the elapsedRealtime() it was shown at.
 */
data class OwnAdUi(
    val ad: OwnAd,
    val image: Bitmap?,
    val shownAt: Long,
)
