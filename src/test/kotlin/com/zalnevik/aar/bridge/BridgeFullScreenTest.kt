/*
 * Checks that the full-screen shows of AdsActivityBridge start the matching screen with the extras
 * it reads, and that the started screen shows the alias's ads. The screen helper takes the intent
 * the bridge started and checks its class, its mode extra and the fs_multi_01 layout name. It then
 * builds the screen from that intent through setup, because Robolectric records a started activity
 * without launching it.
 */
package com.zalnevik.aar.bridge

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.zalnevik.aar.R
import com.zalnevik.aar.ads.bridge.AdsActivityBridge
import com.zalnevik.aar.ads.core.AdsManager
import com.zalnevik.aar.example.Host
import com.zalnevik.aar.ui.feature.nativeads.fullscreen.multiple.MultipleNativeAdsFullScreenActivity
import com.zalnevik.aar.ui.feature.nativeads.fullscreen.sequence.SequenceNativeAdsActivity
import com.zalnevik.aar.ui.feature.nativeads.fullscreen.single.SingleNativeAdFullScreenActivity
import com.zalnevik.aar.ui.feature.nativeads.fullscreen.singletransparent.SingleTransparentNativeAdFullScreenActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The full-screen shows start their screens with the extras those read, and the ads show. */
@RunWith(RobolectricTestRunner::class)
class BridgeFullScreenTest : BridgeTestBase() {
    private fun <T : Activity> screen(type: Class<T>, mode: String): T {
        val intent: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        assertEquals(mode, intent.getStringExtra("mode"))
        assertEquals("fs_multi_01", intent.getStringExtra("layout"))
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Headlines are read inside the given container, which is adContainer unless another id is
     * passed.
     */
    private fun headline(screen: Activity, container: Int = R.id.adContainer) =
        screen.findViewById<View>(container).findViewById<TextView>(R.id.ad_headline).text.toString()

    @Test
    fun eachFullScreenShowStartsItsScreenWhichShowsTheAlias() {
        // The same two preloaded ads serve all four shows, and each show starts from u1.
        val alias = preloaded("fullscreen", "u1", "u2")

        AdsActivityBridge.showAllAdsAtSameTime(activity, alias, "fs_multi_01", 3000)
        val all = screen(MultipleNativeAdsFullScreenActivity::class.java, "all")
        // The all-at-once screen receives its duration as an int extra and shows u1 and u2 in its
        // two containers.
        assertEquals(3000, all.intent.getIntExtra("duration", 0))
        assertEquals(listOf("Ad u1", "Ad u2"), listOf(headline(all), headline(all, R.id.adContainer2)))

        AdsActivityBridge.showSingleAdTransparent(activity, alias, "fs_multi_01", 2000)
        assertEquals("Ad u1", headline(screen(SingleTransparentNativeAdFullScreenActivity::class.java, "single")))

        // The durations travel as an int array extra; after the first 2000 ms the sequence
        // switches to u2.
        AdsActivityBridge.showAdsInSequence(activity, alias, "fs_multi_01", intArrayOf(2000, 3000))
        val sequence = screen(SequenceNativeAdsActivity::class.java, "sequence")
        assertArrayEquals(intArrayOf(2000, 3000), sequence.intent.getIntArrayExtra("durations"))
        assertEquals("Ad u1", headline(sequence))
        Host.advance(2_100)
        assertEquals("Ad u2", headline(sequence))
        assertTrue(events.contains("onAdFullScreenDisplayed"))

        // events is cleared so the last assertion sees only the single screen's pair of events,
        // displayed and then closed.
        events.clear()
        AdsActivityBridge.showSingleAd(activity, alias, "fs_multi_01", 2000)
        val single = screen(SingleNativeAdFullScreenActivity::class.java, "single")
        assertEquals("Ad u1", headline(single))
        Host.advance(2_000)
        // The close button is clicked at the end of the 2000 ms duration.
        single.findViewById<View>(R.id.ad_close_button).performClick()
        assertEquals(listOf("onAdFullScreenDisplayed", "onAdFullScreenClosed"), events.filter { it.startsWith("onAdFullScreen") })
    }

    @Test
    fun aSequenceStartedAgainMovesOnOnlyByItsOwnTimes() {
        val alias = preloaded("sequence-again", "u1", "u2")
        AdsActivityBridge.showAdsInSequence(activity, alias, "fs_multi_01", intArrayOf(2000, 3000))
        screen(SequenceNativeAdsActivity::class.java, "sequence")
        Host.advance(1_000)
        // The second screen starts 1 s into the first one's 2000 ms. When the clock reaches 2.5 s
        // it still shows u1, so the first screen's timer does not move it, and it switches once
        // 2.1 s of its own time have passed.
        AdsActivityBridge.showAdsInSequence(activity, alias, "fs_multi_01", intArrayOf(2000, 3000))
        val again = screen(SequenceNativeAdsActivity::class.java, "sequence")
        Host.advance(1_500)
        assertEquals("Ad u1", headline(again))
        Host.advance(600)
        assertEquals("Ad u2", headline(again))
    }

    @Test
    fun adsPutIntoContainersShowTheirCloseButtonsAfterTheDuration() {
        val alias = preloaded("containers", "u1", "u2")
        val containers = listOf(FrameLayout(activity), FrameLayout(activity))
        containers.forEach { activity.addContentView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200)) }
        // The call reports success and fills each container with the fs_multi_01 layout, so each
        // container gets its own close button.
        assertTrue(AdsManager.showNativeAdsIntoContainers(alias, activity, containers, activity.layoutInflater, R.layout.fs_multi_01, 2000))
        val closes = containers.map { it.findViewById<View>(R.id.ad_close_button) }
        // The close buttons of both containers stay hidden at 1.9 s and are both shown by 2.1 s.
        Host.advance(1_900)
        assertEquals(listOf(View.GONE, View.GONE), closes.map { it.visibility })
        Host.advance(200)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), closes.map { it.visibility })
    }
}
