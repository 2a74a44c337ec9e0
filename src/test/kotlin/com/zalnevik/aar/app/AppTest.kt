/*
 * Drives the test app under Robolectric from its launcher screen. launch starts the app through
 * Host, checks that MainActivity opened and idles so its preloads can answer. The open helper
 * clicks a button, reads the intent the main screen started, checks its target class and builds
 * that screen from the intent. Each test then moves Host's clock with advance and reads headlines,
 * countdowns, close buttons and the panels Host reports, while listeners set through AdsManager
 * collect callback names.
 */
package com.zalnevik.aar.app

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.gms.ads.MobileAds
import com.zalnevik.aar.R
import com.zalnevik.aar.ads.core.AdsManager
import com.zalnevik.aar.example.EventListener
import com.zalnevik.aar.example.Host
import com.zalnevik.aar.ui.feature.nativeads.fullscreen.multiple.MultipleNativeAdsFullScreenActivity
import com.zalnevik.aar.ui.feature.nativeads.fullscreen.sequence.SequenceNativeAdsActivity
import com.zalnevik.aar.ui.feature.nativeads.fullscreen.single.SingleNativeAdFullScreenActivity
import com.zalnevik.aar.ui.feature.test.MainActivity
import com.zalnevik.aar.ui.feature.test.PlaygameActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

/** The test app, started from its launcher activity, and the screens behind its four buttons. */
@RunWith(RobolectricTestRunner::class)
class AppTest {
    private lateinit var main: Activity

    @Before
    fun launch() {
        Host.framesFollowTheClock()
        main = Host.startApp()
        assertTrue(main is MainActivity)
        Host.idle()
    }

    private fun <T : Activity> open(button: Int, screen: Class<T>): ActivityController<T> {
        main.findViewById<View>(button).performClick()
        // Robolectric records the started intent without launching the screen, so the helper
        // builds the screen itself from that intent.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(screen.name, intent.component!!.className)
        // setup runs the screen through create, start and resume, so its ads are in place when the
        // helper returns.
        return Robolectric.buildActivity(screen, intent).setup()
    }

    private fun headline(container: View) = container.findViewById<TextView>(R.id.ad_headline).text.toString()

    @Test
    fun startPreloadsEveryAliasAndShowsTheFourButtons() {
        assertEquals(
            listOf("Show multiple ads", "Show sequence ads", "One ad", "Change scene"),
            listOf(R.id.btnShowMultipleAds, R.id.btnShowSequenceAds, R.id.btn_one_ad, R.id.btnChangeScene)
                .map { main.findViewById<Button>(it).text.toString() },
        )
        // The request configuration must carry exactly these two test device ids, in this order.
        assertEquals(
            listOf("D1C9A7C95CE561B2F5735D44CD7DAFB7", "9C7A2799F59D494CE0115E802C340D2B"),
            MobileAds.getRequestConfiguration().testDeviceIds,
        )
        val logged = ShadowLog.getLogsForTag("MainActivity").map { it.msg }
        // Each of the three units of aliasIns2 must have its loaded line logged under the
        // MainActivity tag.
        for (unit in listOf("ca-app-pub-3940256099942544/2247696110", "YOUR_NATIVE_AD_UNIT_ID_1", "YOUR_NATIVE_AD_UNIT_ID_3")) {
            assertTrue(logged.contains("[aliasIns2] ✅ Ad loaded: $unit"))
        }
        // aliasIns4 ends up with this one unit alone in its cache.
        assertEquals(setOf("YOUR_NATIVE_AD_UNIT_ID_2"), AdsManager.getPreloader("aliasIns4")!!.preloadedAds.keys)
    }

    @Test
    fun multipleAdsShowTwoAdsThenCloseReportsAndFinishes() {
        val events = mutableListOf<String>()
        AdsManager.setAdCallbackListener("aliasIns1", EventListener { events += it })
        val screen = open(R.id.btnShowMultipleAds, MultipleNativeAdsFullScreenActivity::class.java).get()
        val first = screen.findViewById<ViewGroup>(R.id.adContainer)
        // The first container shows the unit ending in 2 and the second container shows the unit
        // ending in 1.
        assertEquals("Ad YOUR_NATIVE_AD_UNIT_ID_2", headline(first))
        assertEquals("Ad YOUR_NATIVE_AD_UNIT_ID_1", headline(screen.findViewById(R.id.adContainer2)))

        val close = first.findViewById<View>(R.id.ad_close_button)
        // At 4.9 s the close button is still hidden, and a back press during that time does not
        // finish the screen; by 5.2 s the button shows.
        Host.advance(4_900)
        assertEquals(View.GONE, close.visibility)
        screen.onBackPressedDispatcher.onBackPressed()
        assertFalse(screen.isFinishing)
        Host.advance(300)
        assertEquals(View.VISIBLE, close.visibility)

        close.performClick()
        assertTrue(screen.isFinishing)
        // Closing reports onAdFullScreenClosed to the alias listener and leaves aliasIns1's cache
        // empty.
        assertTrue(events.contains("onAdFullScreenClosed"))
        assertTrue(AdsManager.getPreloader("aliasIns1")!!.preloadedAds.isEmpty())
    }

    @Test
    fun multipleAdsScreenClosesAtOnceWithoutPreloadedAds() {
        // With aliasIns1's ads cleared there is nothing to show, so the screen is already
        // finishing when setup returns.
        AdsManager.clearAll("aliasIns1")
        val screen = open(R.id.btnShowMultipleAds, MultipleNativeAdsFullScreenActivity::class.java).get()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun sequenceShowsEachAdForItsDurationThenTheCloseButton() {
        val screen = open(R.id.btnShowSequenceAds, SequenceNativeAdsActivity::class.java).get()
        val container = screen.findViewById<View>(R.id.adContainer)
        val counter = screen.findViewById<TextView>(R.id.adCounterText)
        val seen = mutableListOf("${counter.text}: ${headline(container)}")
        // At 5 s the progress bar reads about 50, within 2, so each ad runs for about 10 s; the
        // checks at 10.05 s and 20.1 s land just after each switch.
        Host.advance(5_000)
        assertEquals(50f, screen.findViewById<ProgressBar>(R.id.adProgressBar).progress.toFloat(), 2f)
        Host.advance(5_050)
        seen += "${counter.text}: ${headline(container)}"
        Host.advance(10_050)
        seen += "${counter.text}: ${headline(container)}"
        assertEquals(
            listOf(
                "1 of 3: Ad ca-app-pub-3940256099942544/2247696110",
                "2 of 3: Ad YOUR_NATIVE_AD_UNIT_ID_1",
                "3 of 3: Ad YOUR_NATIVE_AD_UNIT_ID_3",
            ),
            seen,
        )
        // After the third ad's checkpoint the close button stays hidden for 4.9 s and shows by 5.1
        // s.
        val close = container.findViewById<View>(R.id.ad_close_button)
        Host.advance(4_900)
        assertEquals(View.GONE, close.visibility)
        Host.advance(200)
        assertEquals(View.VISIBLE, close.visibility)
    }

    @Test
    fun oneAdCountsDownFiveSecondsThenShowsTheCloseButton() {
        val screen = open(R.id.btn_one_ad, SingleNativeAdFullScreenActivity::class.java).get()
        val container = screen.findViewById<View>(R.id.adContainer)
        assertEquals("Ad YOUR_NATIVE_AD_UNIT_ID_2", headline(container))
        val count = container.findViewById<TextView>(R.id.txt_time_count)
        val seen = mutableListOf(count.text.toString())
        // The count drops by one each second, starting from 5.
        repeat(4) {
            Host.advance(1_000)
            seen += count.text.toString()
        }
        assertEquals(listOf("5", "4", "3", "2", "1"), seen)
        // At the fifth second the count hides and the close button appears.
        Host.advance(1_000)
        assertEquals(View.GONE, count.visibility)
        assertEquals(View.VISIBLE, container.findViewById<View>(R.id.ad_close_button).visibility)
    }

    @Test
    fun changeSceneRotatesBannerAdsEveryFourSecondsAndCountsClicks() {
        val loads = mutableListOf<String>()
        AdsManager.setAdCallbackListener("aliasBanner", EventListener {
            // Only load events are kept, cut to their last character, which is the digit that ends
            // the unit id.
            if (it.startsWith("onAdLoaded")) loads += it.takeLast(1)
        })
        val controller = open(R.id.btnChangeScene, PlaygameActivity::class.java)
        val game = controller.get()
        Host.idle()
        val banner = Host.panels().single()
        // The mask keeps only the vertical part of the gravity, so any horizontal part does not
        // affect the check.
        assertEquals(Gravity.BOTTOM, (banner.layoutParams as WindowManager.LayoutParams).gravity and Gravity.VERTICAL_GRAVITY_MASK)
        assertEquals("Ad YOUR_NATIVE_AD_UNIT_ID_1", headline(banner))
        // By 4.4 s the banner has rotated to the next unit.
        Host.advance(4_400)
        assertEquals("Ad YOUR_NATIVE_AD_UNIT_ID_2", headline(Host.panels().single()))
        Host.advance(8_800)
        // By 13.2 s four loads have come in, for units 1, 2, 1 and 1 in that order.
        assertEquals(listOf("1", "2", "1", "1"), loads)

        val count = game.findViewById<Button>(R.id.btnCount)
        count.performClick()
        count.performClick()
        assertEquals("Count: 2", count.text.toString())

        game.onBackPressedDispatcher.onBackPressed()
        assertTrue(game.isFinishing)
        // The panel is checked only after the full pause, stop and destroy sequence, which must
        // leave no panels.
        controller.pause().stop().destroy()
        assertTrue(Host.panels().isEmpty())
    }
}
