/*
 * Covers the overlay panels of AdsActivityBridge. These are overlays placed at a fraction of the
 * screen with a manual or self-closing countdown, collapse overlays docked by their layout name
 * and sized at 45% or by the 35% rule, the debug demo image, and the loading overlay, whose
 * progress bar tracks its duration. Countdowns show whole seconds, and each panel is removed when
 * it is hidden or closed. Host.advance moves the clock, while panel, params and events come from
 * the base class.
 */
package com.zalnevik.aar.bridge

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.zalnevik.aar.R
import com.zalnevik.aar.ads.bridge.AdsActivityBridge
import com.zalnevik.aar.ads.core.display.overlay.OverlayCollapseDisplayer
import com.zalnevik.aar.example.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Overlays at a point, docked collapse overlays and the loading overlay. */
@RunWith(RobolectricTestRunner::class)
class BridgeOverlayTest : BridgeTestBase() {
    @Test
    fun manualOverlaySitsAtThePointCountsDownThenShowsCloseAndHideRemovesIt() {
        val alias = preloaded("overlay-manual", "u1", "u2")
        AdsActivityBridge.showManualOverlayAtCoordinate(alias, activity, "mrec_single_02_45_bottom", 3000, 0.5f, 0.25f)
        Host.idle()
        assertEquals("Ad u1", headline())
        val metrics = activity.resources.displayMetrics
        // START and BOTTOM make x count from the left edge and y from the bottom, and half the
        // panel is subtracted so its centre lands on the point: a 480 px wide screen and a 300 px
        // panel give x = 480 × 0.5 − 150 = 90.
        assertEquals(Gravity.START or Gravity.BOTTOM, params().gravity)
        assertEquals((metrics.widthPixels * 0.5f - params().width / 2f).toInt(), params().x)
        assertEquals((metrics.heightPixels * 0.25f - params().height / 2f).toInt(), params().y)
        assertTrue(AdsActivityBridge.isOverlayOrBannerShowing(alias))
        // The paid impression is reported with the shown unit together with the value, currency,
        // precision and adapter fields of NativeAdsInfo.
        assertTrue(events.contains("onPaidAdImpressionEvent NativeAdsInfo(adUnit=u1, adValue=1000, currencyCode=USD, " +
            "precisionType=1, mediationAdapterName=com.google.ads.mediation.admob.AdMobAdapter)"))

        // The count starts at the full 3 s and drops once a second; the close button appears only
        // when it ends.
        val seen = mutableListOf(text(R.id.txt_time_count))
        repeat(2) {
            Host.advance(1000)
            seen += text(R.id.txt_time_count)
        }
        assertEquals(listOf("3", "2", "1"), seen)
        assertFalse(shown(R.id.ad_close_button))
        Host.advance(1000)
        assertTrue(shown(R.id.ad_close_button))

        AdsActivityBridge.hideOverlay(alias, activity)
        assertTrue(Host.panels().isEmpty())
        assertFalse(AdsActivityBridge.isOverlayOrBannerShowing(alias))
    }

    @Test
    fun autoOverlayClosesItselfAfterTheCountdownThenTheNextAdShows() {
        val alias = preloaded("overlay-auto", "u1", "u2")
        AdsActivityBridge.showAutoOverlayAtCoordinate(alias, activity, "mrec_single_03_45_bottom", 2000, 0.5f, 0.5f)
        Host.idle()
        assertEquals("Ad u1", headline())
        // The auto overlay closes itself by 2.6 s, reporting onAdClosed for its unit and
        // onAdOverlayClosed, and 0.3 s later the next unit shows.
        Host.advance(2_600)
        assertTrue(Host.panels().isEmpty())
        assertTrue(events.containsAll(listOf("onAdClosed u1", "onAdOverlayClosed")))
        Host.advance(300)
        assertEquals("Ad u2", headline())

        // closeOverlay removes the panel and clears the showing flag.
        AdsActivityBridge.closeOverlay(alias, activity)
        assertTrue(Host.panels().isEmpty())
        assertFalse(AdsActivityBridge.isOverlayOrBannerShowing(alias))
    }

    @Test
    fun collapse45DocksByNameAtFortyFivePercentAndItsCloseButtonEndsIt() {
        val alias = preloaded("collapse45", "u1")
        AdsActivityBridge.showOverlayCollapse45(alias, activity, "mrec_single_02_45_bottom", 2000)
        Host.idle()
        // The _bottom in the layout name docks the panel at the bottom, at 45% of screenHeight.
        assertEquals(Gravity.BOTTOM, params().gravity)
        assertEquals((screenHeight * 0.45f).toInt(), params().height)
        assertEquals("2", text(R.id.txt_time_count))
        Host.advance(2_000)
        assertTrue(shown(R.id.ad_close_button))
        panel().findViewById<View>(R.id.ad_close_button).performClick()
        assertTrue(Host.panels().isEmpty())
        assertTrue(events.contains("onAdOverlayClosed"))

        // The overlay is shown again after a fresh preloadAllAds, and it shows u1 again.
        AdsActivityBridge.preloadAllAds(alias, activity)
        Host.idle()
        AdsActivityBridge.showOverlayCollapse45(alias, activity, "mrec_single_02_45_bottom", 2000)
        Host.idle()
        assertEquals("Ad u1", headline())
    }

    @Test
    fun collapse35GrowsToFitTheAdAndHideRemovesIt() {
        val alias = preloaded("collapse35", "u1")
        AdsActivityBridge.showOverlayCollapse35(alias, activity, "mrec_single_bgp002002_01_top_35", 2000)
        Host.idle()
        assertEquals(Gravity.TOP, params().gravity)
        // 170dp on Robolectric's 470px mdpi screen is more than 35%.
        assertEquals(170, params().height)
        AdsActivityBridge.hideOverlayCollapse(alias, activity)
        assertTrue(Host.panels().isEmpty())
    }

    @Test
    fun heightRuleKeepsThirtyFivePercentGrowsForTheAdAndStopsAtHalf() {
        // The 35% rule at three heights: 35% of 1000 dp is 350, enough for the 170 dp ad, so 0.35
        // stays; 35% of 400 is 140, so the share grows to 170 / 400 = 0.425; at 300 dp, 170 / 300
        // is about 0.57, which is over half, so it stops at 0.5.
        for ((qualifiers, percent) in listOf("h1000dp" to 0.35f, "h400dp" to 170f / 400, "h300dp" to 0.5f)) {
            RuntimeEnvironment.setQualifiers("+$qualifiers")
            val screen = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
            // The qualifier string serves as the failure message, so a failing height is named.
            assertEquals(qualifiers, percent, OverlayCollapseDisplayer.heightPercent35(screen), 0.001f)
        }
    }

    @Test
    fun dockingFollowsTheLayoutNameWithBottomFirst() {
        // A name that contains both top and bottom docks at the bottom, and a name with neither is
        // centred.
        val docks = mapOf("a_bottom_35" to Gravity.BOTTOM, "a_top_45" to Gravity.TOP, "top_bottom" to Gravity.BOTTOM, "mrec" to Gravity.CENTER)
        for ((name, gravity) in docks) assertEquals(name, gravity, OverlayCollapseDisplayer.dockGravity(name))
    }

    @Test
    fun debugShowsTheDemoImageInsteadOfTheAd() {
        val alias = preloaded("overlay-debug", "u1")
        AdsActivityBridge.setEnvironment("DEBUG")
        // In DEBUG the demo image replaces the media, drawn from bg_btn_bg002_01, and the headline
        // is left empty.
        AdsActivityBridge.showOverlayCollapse45(alias, activity, "mrec_single_04_45_bottom", 0)
        Host.idle()
        val demo = panel().findViewById<ImageView>(R.id.img_view_demo)
        assertTrue(demo.visibility == View.VISIBLE && !shown(R.id.ad_media))
        assertEquals(R.drawable.bg_btn_bg002_01, shadowOf(demo.drawable).createdFromResId)
        assertEquals("", text(R.id.ad_headline))
    }

    @Test
    fun loadingOverlayFillsItsProgressOverTheTimeThenCloses() {
        val alias = preloaded("loading", "u1")
        AdsActivityBridge.showOverlayLoading(alias, activity, "mrec_single_bgp002002_01_loading", 2000)
        Host.idle()
        assertEquals("Ad u1", headline())
        Host.advance(1_000)
        // At half of the 2000 ms the bar reads about 50, within 5.
        assertEquals(50f, panel().findViewById<ProgressBar>(R.id.progress_loading).progress.toFloat(), 5f)
        // Shortly after the full duration the panel is removed and onAdOverlayClosed is reported.
        Host.advance(1_100)
        assertTrue(Host.panels().isEmpty())
        assertTrue(events.contains("onAdOverlayClosed"))

        AdsActivityBridge.preloadAllAds(alias, activity)
        Host.idle()
        AdsActivityBridge.showOverlayLoading(alias, activity, "mrec_single_bgp002002_01_loading", 2000)
        Host.idle()
        assertEquals("Ad u1", headline())
    }

    /** Instrumented, the overlay reads the wall clock that the looper's clock moves, as on a device. */
    @Test
    @Config(instrumentedPackages = ["com.zalnevik.aar.ads.core.display.overlay"])
    fun loadingOverlayGoesOnFromWhereItWasAfterAPause() {
        val alias = preloaded("loading-paused", "u1")
        AdsActivityBridge.showOverlayLoading(alias, activity, "mrec_single_bgp002002_01_loading", 4000)
        // pauseAndResume falls between two 1 s steps without moving the clock, so after 2 s the
        // bar must sit at half of 4000 ms; the panel is gone 2.1 s later.
        Host.advance(1_000)
        pauseAndResume()
        Host.advance(1_000)
        assertEquals(50f, panel().findViewById<ProgressBar>(R.id.progress_loading).progress.toFloat(), 5f)
        Host.advance(2_100)
        assertTrue(Host.panels().isEmpty())
    }

    @Test
    fun aCollapseOverlayWhoseActivityWasDestroyedIsNotShownAgain() {
        val alias = preloaded("collapse-destroyed", "u1")
        // other is a separate, fully set up activity, which is destroyed after the overlay appears
        // on it.
        val other = Robolectric.buildActivity(android.app.Activity::class.java).setup()
        AdsActivityBridge.showOverlayCollapse45(alias, other.get(), "mrec_single_02_45_bottom", 2000)
        Host.idle()
        other.destroy()
        AdsActivityBridge.showOverlayCollapse45(alias, activity, "mrec_single_02_45_bottom", 2000)
        Host.idle()
        // Once the first overlay's activity has been destroyed, the second show on activity adds
        // no panel.
        assertTrue(Host.panels().isEmpty())
    }

    @Test
    fun hideOverlayLoadingRemovesTheLoadingOverlay() {
        val alias = preloaded("loading-hide", "u1")
        AdsActivityBridge.showOverlayLoading(alias, activity, "mrec_single_bgp002002_01_loading", 5000)
        Host.idle()
        // Hiding before the 5000 ms end removes the panel and clears the showing flag.
        AdsActivityBridge.hideOverlayLoading(alias, activity)
        assertTrue(Host.panels().isEmpty())
        assertFalse(AdsActivityBridge.isOverlayOrBannerShowing(alias))
    }
}
