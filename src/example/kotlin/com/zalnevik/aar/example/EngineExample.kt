package com.zalnevik.aar.example

import android.app.Activity
import com.zalnevik.aar.ads.bridge.AdsActivityBridge
import com.zalnevik.aar.ads.callback.AdCallbackListener
import com.zalnevik.aar.ads.model.NativeAdsInfo
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Plays the game engine's part: the engine's activity calls the bridge as the engine does. Not a
 * test: README's example command runs it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EngineExample {
    /** Prints each event as the engine would receive it. */
    class PrintingListener : AdCallbackListener {
        private fun event(name: String, payload: String = "") = println("engine <- $name $payload")
        override fun onAdLoaded(adUnit: String) = event("onAdLoaded", adUnit)
        override fun onAdFailedToLoad(adUnit: String, error: String) = event("onAdFailedToLoad", "$adUnit|$error")
        override fun onAdClicked(adUnit: String) = event("onAdClicked", adUnit)
        override fun onAdDisplayed(adUnit: String) = event("onAdDisplayed", adUnit)
        override fun onAdClosed(adUnit: String) = event("onAdClosed", adUnit)
        override fun onAllAdsSuccess() = event("onAllAdsSuccess")
        override fun onAllAdsFailed() = event("onAllAdsFailed")
        override fun onAdDisplayable() = event("onAdDisplayable")
        override fun onAdFullScreenDisplayed() = event("onAdFullScreenDisplayed")
        override fun onAdFullScreenClosed() = event("onAdFullScreenClosed")
        override fun onAdOverlayDisplayed() = event("onAdOverlayDisplayed")
        override fun onAdOverlayClosed() = event("onAdOverlayClosed")
        override fun onAdOpened(adUnit: String) = event("onAdOpened", adUnit)
        override fun onPaidAdImpressionEvent(info: NativeAdsInfo) = event("onPaidAdImpressionEvent", info.toString())
        override fun onAllPaidAdImpressionEvent(infos: Array<NativeAdsInfo>) =
            event("onAllPaidAdImpressionEvent", infos.joinToString())
        override fun onBannerCollapsed() = event("onBannerCollapsed")
    }

    @Test
    fun run() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Host.online(activity)

        AdsActivityBridge.setEnvironment("release")
        AdsActivityBridge.createInstance(activity, "reward", """{"ids":["unit-reward-1","unit-reward-2"]}""")
        AdsActivityBridge.setUnityCallback("reward", PrintingListener())
        AdsActivityBridge.preloadAllAds("reward", activity)
        Host.idle()
        println("isReady=${AdsActivityBridge.isReady("reward")} isReadyAll=${AdsActivityBridge.isReadyAll("reward")}")

        AdsActivityBridge.showManualOverlayAtCoordinate("reward", activity, "mrec_single_03_45_bottom", 5000, 0.5f, 0.6f)
        AdsActivityBridge.showBannerCollapsed(activity, "reward", "bn_single_01", 30000)
        Host.advance(1000)
        Host.screenshot(activity, File("target/engine-example.png"))
    }
}
