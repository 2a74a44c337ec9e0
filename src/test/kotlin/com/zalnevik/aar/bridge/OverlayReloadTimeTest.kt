/*
 * Drives the reload-time overlay through the bridge as the engine would, and checks the window it
 * shows: its gravity, its share of the screen's height, its headline, countdown and close button,
 * and the listener's events. Host.advance moves the clock, so each ad swap, countdown step and
 * close happens at a known millisecond.
 */
package com.zalnevik.aar.bridge

import android.view.Gravity
import android.view.View
import com.zalnevik.aar.R
import com.zalnevik.aar.ads.bridge.AdsActivityBridge
import com.zalnevik.aar.ads.core.AdsManager
import com.zalnevik.aar.ads.core.display.overlay.OverlayCollapseDisplayer
import com.zalnevik.aar.example.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The overlay whose ad is replaced after a time, through the bridge. */
@RunWith(RobolectricTestRunner::class)
class OverlayReloadTimeTest : BridgeTestBase() {
    @Test
    fun showsTheFirstUnitThenTheNextInTheSameWindowAndHideRemovesIt() {
        val alias = preloaded("reload", "u1", "u2")
        AdsActivityBridge.showOverlayReloadTime45(alias, activity, "mrec_single_02_45_bottom", 2000, 5000, true, 1000)
        Host.idle()
        val window = panel()
        assertEquals("Ad u1", headline())
        assertEquals(Gravity.BOTTOM, params().gravity)
        // Height is 45% of the screen, truncated: an 800 px screen gives 360.
        assertEquals((screenHeight * 0.45f).toInt(), params().height)
        assertTrue(events.containsAll(listOf("onAdDisplayed u1", "onAdOverlayDisplayed")))
        assertTrue(AdsActivityBridge.isOverlayOrBannerShowing(alias))
        // Showing the ads leaves both units in the preloader's map.
        assertEquals(setOf("u1", "u2"), AdsManager.getPreloader(alias)!!.preloadedAds.keys)

        // After the 5000 ms interval, u2 replaces u1 inside the same window, not a new one.
        Host.advance(5_000)
        assertSame(window, panel())
        assertEquals("Ad u2", headline())

        AdsActivityBridge.hideOverlayReloadTime(alias, activity)
        assertTrue(Host.panels().isEmpty())
        assertTrue(events.contains("onAdOverlayClosed"))
        assertFalse(AdsActivityBridge.isOverlayOrBannerShowing(alias))
    }

    @Test
    fun theCloseButtonFollowsTheCountdownAcrossReloadsAndEndsTheOverlay() {
        val alias = preloaded("reload-close", "u1", "u2")
        AdsActivityBridge.showOverlayReloadTime45(alias, activity, "mrec_single_03_45_bottom", 3000, 1500, true, 1000)
        Host.idle()
        assertEquals("3", text(R.id.txt_time_count))
        // 1.6 s into the 3000 ms countdown, and past the 1500 ms reload, the counter reads 2 over
        // u2.
        Host.advance(1_600)
        assertEquals("Ad u2", headline())
        assertEquals("2", text(R.id.txt_time_count))
        // The close button replaces the counter only when the countdown ends, so the reload did
        // not restart it.
        assertFalse(shown(R.id.ad_close_button))
        Host.advance(1_500)
        assertTrue(shown(R.id.ad_close_button) && !shown(R.id.txt_time_count))

        panel().findViewById<View>(R.id.ad_close_button).performClick()
        // 3 s after the click, no window is left and onAdOverlayClosed is the last event.
        Host.advance(3_000)
        assertTrue(Host.panels().isEmpty())
        assertEquals("onAdOverlayClosed", events.last())
    }

    @Test
    fun aClickOnAnAdItLoadedItselfBringsTheNextAdSooner() {
        // The units are not preloaded, so the overlay loads u1 itself, and the 60 s interval keeps
        // the timed reload out of the way.
        val alias = instance("reload-click", "u1", "u2")
        AdsActivityBridge.showOverlayReloadTime45(alias, activity, "mrec_single_02_45_bottom", 0, 60_000, true, 1000)
        Host.idle()
        assertEquals("Ad u1", headline())
        panel().findViewById<View>(R.id.ad_headline).performClick()
        assertTrue(events.containsAll(listOf("onAdClicked u1", "onAdOpened u1")))
        // Just past the last argument, 1000 ms, the click brings u2.
        Host.advance(1_100)
        assertEquals("Ad u2", headline())
    }

    @Test
    fun withoutReloadTheFirstAdStays() {
        val alias = preloaded("reload-off", "u1", "u2")
        // Reload is off, so neither the 1000 ms interval nor the click brings u2.
        AdsActivityBridge.showOverlayReloadTime45(alias, activity, "mrec_single_02_45_bottom", 0, 1000, false, 500)
        Host.idle()
        panel().findViewById<View>(R.id.ad_headline).performClick()
        Host.advance(3_000)
        assertEquals("Ad u1", headline())
    }

    @Test
    fun the35VariantSizesByTheThirtyFivePercentRule() {
        val alias = preloaded("reload35", "u1")
        AdsActivityBridge.showOverlayReloadTime35(alias, activity, "mrec_single_bgp002002_01_bottom_35", 0, 5000, true, 1000)
        Host.idle()
        // The 35 variant takes its share from heightPercent35, and with a zero countdown the close
        // button shows at once.
        assertEquals((screenHeight * OverlayCollapseDisplayer.heightPercent35(activity)).toInt(), params().height)
        assertTrue(shown(R.id.ad_close_button))
    }
}
