package app.zennoza.vpn

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import app.testing.AppUnderTest
import app.testing.ShadowTunBuilder
import com.yandex.mobile.ads.banner.BannerAdView
import android.graphics.Bitmap
import android.graphics.Canvas
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The pre-connect ad, the banner on the connected screen, the frequency cap and the ad events, from the start. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowTunBuilder::class])
class AdJourneyTest {
    companion object {
        /**
         * One stub backend serves every test in this class. Its stub images are trusted so the ad
         * card can load the backend's PNG.
         */
        @BeforeClass @JvmStatic fun backend() {
            AppUnderTest.startBackend()
            AppUnderTest.trustStubImages()
        }
    }

    private val backend get() = AppUnderTest.backend

    /**
     * The backend outlives each test, so the ad chain and the recorded events are reset here.
     * Otherwise one test's events would count in the next.
     */
    @After fun finish() {
        AppUnderTest.finish()
        backend.settings.chain = null
        backend.events.clear()
    }

    /**
     * With detail left null, only events that have no detail field match. An event that carries a
     * detail is not counted.
     */
    private fun adEvents(event: String, detail: String? = null) = backend.eventsOf("ad").filter {
        it["event"]?.jsonPrimitive?.content == event &&
            it["detail"]?.jsonPrimitive?.content == detail
    }

    @Test
    fun ownAdShowsTheBackendsImageOpensItsLinkThenTheConnectGoesOnAndTheBannerShows() {
        backend.settings.ads = listOf(buildJsonObject {
            put("id", 3); put("headline", "Own headline"); put("body", "Own body"); put("cta_text", "Visit")
            put("target_url", "https://example.org/offer"); put("image_url", backend.imageUrl())
        })
        val ui = AppUnderTest.launch()
        ui.declineDisclosure()
        ui.click(ui.text(R.string.action_connect))
        // The consent is answered on every poll, since the request may not be there yet on the
        // first one.
        assertTrue(ui.waitFor { ui.vpn.answerConsent(ui.activity, true); ui.texts().contains("Own headline") })
        assertTrue(ui.texts().contains(ui.text(R.string.status_showing_ad)))
        // The card draws the PNG stubs/backend served (64x32, filled with #2E7D6B).
        val root = ui.activity.window.decorView
        val png = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        // Every 4th pixel in both directions is sampled. The 64x32 fill still covers 16x8 sample
        // points at scale 1.
        assertTrue((0 until png.height step 4).any { y -> (0 until png.width step 4).any { x -> png.getPixel(x, y) == 0xFF2E7D6B.toInt() } })

        ui.click("Visit")
        // Every started activity is drained, so the link check does not depend on the order in
        // which they started.
        val opened = generateSequence { shadowOf(ui.activity).nextStartedActivity }.toList()
        assertTrue(opened.toString(), opened.any { it.action == Intent.ACTION_VIEW && it.dataString == "https://example.org/offer" })
        // Starts are delivered on every poll, because the connect goes on only after the ad has
        // closed.
        assertTrue(ui.waitFor { ui.vpn.deliverStarts(); ui.texts().contains(ui.text(R.string.status_connected)) })
        // The banner on the connected screen is the backend's next own ad.
        assertTrue(ui.waitFor { ui.texts().contains("Own headline") })
        assertTrue(ui.waitFor { listOf("impression", "click", "close").all { adEvents(it).isNotEmpty() } })
        // The pre-connect card and the banner each report their impression once, under their own decision.
        assertTrue("${backend.events}", ui.waitFor { adEvents("impression").size == 2 })
        // Two different candidate ids show the card and the banner did not share one decision.
        assertEquals(2, adEvents("impression").map { it["candidate_id"]!!.jsonPrimitive.content }.toSet().size)
    }

    /** ad_shown of each connect event uploaded, in order. */
    private fun connects() = backend.eventsOf("connect").map { it["ad_shown"].toString() }

    private fun candidate(provider: String, unitId: String): JsonObject =
        buildJsonObject { put("provider", provider); put("format", "interstitial"); put("unit_id", unitId) }

    /**
     * This view and all its descendants, depth first. BannerAdView is a plain view, so it is found
     * here rather than among the screen's texts.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun networkAdChainFallsThroughNoFillAndTheCapSkipsTheNextConnect() {
        // The AdMob unit comes first and has no fill, so the chain has to fall through to Yandex.
        backend.settings.chain = listOf(candidate("admob", "admob-nofill"), candidate("yandex", "yandex-1"))
        val ui = AppUnderTest.launch()
        assertTrue(ui.connect())
        // The pre-connect chain: AdMob had no fill, Yandex's interstitial was shown and closed; then the connect.
        assertTrue("${backend.events}", ui.waitFor { listOf("no_fill", "impression", "close").all { adEvents(it).isNotEmpty() } })
        // Exactly one connect event so far, with ad_shown true. It is compared as JSON text, so it
        // is unquoted.
        assertTrue("${backend.events}", ui.waitFor { connects() == listOf("true") })
        // The banner: AdMob's failed, Yandex's shows on the connected screen.
        assertTrue(ui.waitFor { ui.texts().isNotEmpty() && views(ui.activity.window.decorView).any { it is BannerAdView } })
        assertTrue(ui.waitFor { adEvents("impression", "yandex").isNotEmpty() && adEvents("failed", "admob").isNotEmpty() })

        // A minute has not passed since the ad (min_interval_sec 60): the next connect runs none.
        assertTrue(ui.disconnect())
        // The impression count is taken before the second connect. If it is unchanged afterwards,
        // no ad ran.
        val impressions = adEvents("impression").size
        assertTrue(ui.connect())
        assertTrue(ui.waitFor { connects() == listOf("true", "false") })
        assertEquals(impressions, adEvents("impression").size)
    }

    @Test
    fun aDeviceWithAdsDisabledConnectsWithNoAdBeforeAndNoBanner() {
        // The backend is shared by the class. The flag is restored in finally, so a failed assert
        // here does not leave ads off for later tests.
        backend.settings.adsDisabled = true
        try {
            val ui = AppUnderTest.launch()
            assertTrue(ui.connect())
            // Connected with no ad before it, and a moment later still no banner.
            assertTrue("${backend.events}", ui.waitFor { connects() == listOf("false") })
            // The condition is never true, so this always waits the full 2 seconds and gives a
            // late banner time to appear.
            ui.waitFor(2_000) { false }
            // The banner would show this headline, the first own ad's.
            val headline = backend.settings.ads.first()["headline"]!!.jsonPrimitive.content
            assertTrue(ui.texts().toString(), ui.texts().none { it == headline })
            assertEquals(emptyList<JsonObject>(), adEvents("impression"))
        } finally {
            backend.settings.adsDisabled = false
        }
    }
}
