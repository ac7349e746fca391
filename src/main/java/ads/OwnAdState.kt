package ads

import android.graphics.Bitmap
import app.zennoza.vpn.data.api.OwnAd

/** Banner showing our own ad and its image. */
data class OwnAdState(
    val ad: OwnAd,
    val image: Bitmap?,
    override val decision: String,
) : Decision {
    /**
     * The image prints through Bitmap's own toString, so its pixels never appear in logs.
     */
    override fun toString(): String = "Own(ad=$ad, image=$image, decision=$decision)"
}
