/*
 * Exercises the banners that AdsActivityBridge shows in panels: the collapsible banner docked at
 * the bottom, which can expand, and the auto-rotating banner. Aliases come preloaded through the
 * base class's preloaded helper. The clock moves through Host.advance, and the panel, its layout
 * params and the events list show what was displayed and when.
 */
package com.zalnevik.aar.bridge

import android.view.Gravity
import android.view.View
import com.zalnevik.aar.R
import com.zalnevik.aar.ads.bridge.AdsActivityBridge
import com.zalnevik.aar.ads.core.AdsManager
import com.zalnevik.aar.example.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The collapsible banner and the rotating banner. */
@RunWith(RobolectricTestRunner::class)
class BridgeBannerTest : BridgeTestBase() {
    @Test
    fun collapsedBannerShowsAtTheBottomAndRotatesThroughTheUnits() {
        val alias = preloaded("banner-collapsed", "u1", "u2")
        AdsActivityBridge.showBannerCollapsed(activity, alias, "bn_single_01", 3000)
        Host.idle()
        assertEquals(Gravity.BOTTOM, params().gravity and Gravity.VERTICAL_GRAVITY_MASK)
        // The collapsed height is 8% of screenHeight, and the collapse button is absent from the
        // view tree, not just hidden.
        assertEquals((screenHeight * 0.08f).toInt(), params().height)
        assertNull(panel().findViewById<View>(R.id.btn_collapsed))
        assertEquals("Ad u1", headline())
        // Showing does not take the ads out of the cache; both units stay.
        assertEquals(setOf("u1", "u2"), AdsManager.getPreloader(alias)!!.preloadedAds.keys)
        // The 3000 ms interval is checked at 3.2 s steps, which show u2 and then u1 again.
        Host.advance(3_200)
        assertEquals("Ad u2", headline())
        Host.advance(3_200)
        assertEquals("Ad u1", headline())
        // Each rotation raises its own onAdDisplayed, including the return to u1.
        assertEquals(listOf("onAdDisplayed u1", "onAdDisplayed u2", "onAdDisplayed u1"), events.filter { it.startsWith("onAdDisplayed") })

        AdsActivityBridge.hideBannerCollapsed(alias)
        assertTrue(Host.panels().isEmpty())
        assertFalse(AdsActivityBridge.isOverlayOrBannerShowing(alias))
    }

    @Test
    fun expandedBannerCountsDownThenItsButtonCollapsesIt() {
        val alias = preloaded("banner-expand", "u1")
        // A 60 s interval keeps rotation out of the expand checks.
        AdsActivityBridge.showBannerCollapsed(activity, alias, "bn_single_01", 60_000)
        Host.idle()
        // Expanding sets the height to 40% of screenHeight and starts a 2 s countdown; the
        // collapse button stays hidden until the countdown ends.
        AdsActivityBridge.expandBannerCollapsed(alias, activity, 2000)
        Host.idle()
        assertEquals((screenHeight * 0.4f).toInt(), params().height)
        assertEquals("2", text(R.id.txt_time_count))
        assertFalse(shown(R.id.btn_collapsed))
        Host.advance(2_000)
        assertTrue(shown(R.id.btn_collapsed))

        panel().findViewById<View>(R.id.btn_collapsed).performClick()
        // Collapsing reports onBannerCollapsed and restores the 8% height with the button removed
        // again.
        assertTrue(events.contains("onBannerCollapsed"))
        assertEquals((screenHeight * 0.08f).toInt(), params().height)
        assertNull(panel().findViewById<View>(R.id.btn_collapsed))
    }

    @Test
    fun aUnitThatFailsToLoadIsPassedOver() {
        val rotating = preloaded("banner-rotate-fails", "", "b1")
        AdsActivityBridge.startAutoRotateBanner(activity, rotating, "mrec_single_04_45_bottom", 2000)
        // The blank unit fails to load, so within a fraction of a second each banner kind shows
        // the next unit instead.
        Host.advance(400)
        assertEquals("Ad b1", headline())
        AdsActivityBridge.hideAutoRotateBanner(rotating)

        val collapsed = preloaded("banner-collapsed-fails", "", "a1")
        AdsActivityBridge.showBannerCollapsed(activity, collapsed, "bn_single_01", 3000)
        Host.advance(200)
        assertEquals("Ad a1", headline())
    }

    @Test
    fun aResumeWhileShowingLeavesOneRotation() {
        // The collapsible banner is started in onCreate, and the first resume shows the next ad.
        val collapsed = preloaded("banner-collapsed-resumed", "a1", "a2")
        // The activity is only created here, so the banner is requested before the first start and
        // resume.
        val created = Robolectric.buildActivity(android.app.Activity::class.java).create()
        AdsActivityBridge.showBannerCollapsed(created.get(), collapsed, "bn_single_01", 3000)
        created.start().resume()
        // The rotating banner's activity pauses and resumes while its first load is out.
        val rotating = preloaded("banner-rotate-resumed", "b1", "b2")
        AdsActivityBridge.startAutoRotateBanner(activity, rotating, "mrec_single_04_45_bottom", 2000)
        pauseAndResume()

        Host.advance(3_200)
        val displayed = events.filter { it.startsWith("onAdDisplayed") }.map { it.removePrefix("onAdDisplayed ") }
        // Exactly three displays per alias within 3.2 s means each banner keeps one rotation after
        // the resume.
        assertEquals(listOf("a1", "a2", "a1"), displayed.filter { it.startsWith("a") })
        assertEquals(listOf("b1", "b2", "b1"), displayed.filter { it.startsWith("b") })
    }

    @Test
    fun rotatingBannerShowsTheUnitsInTurnUntilHidden() {
        val alias = preloaded("banner-rotate", "u1", "u2")
        // With a 2000 ms interval, checks at 2.4 s steps see u2 and then u1.
        AdsActivityBridge.startAutoRotateBanner(activity, alias, "mrec_single_04_45_bottom", 2000)
        Host.idle()
        assertEquals(Gravity.BOTTOM, params().gravity and Gravity.VERTICAL_GRAVITY_MASK)
        val seen = mutableListOf(headline())
        repeat(2) {
            Host.advance(2_400)
            seen += headline()
        }
        assertEquals(listOf("Ad u1", "Ad u2", "Ad u1"), seen)
        assertTrue(AdsActivityBridge.isOverlayOrBannerShowing(alias))

        // Hiding removes the panel and clears the alias's showing flag.
        AdsActivityBridge.hideAutoRotateBanner(alias)
        assertTrue(Host.panels().isEmpty())
        assertFalse(AdsActivityBridge.isOverlayOrBannerShowing(alias))
    }
}
