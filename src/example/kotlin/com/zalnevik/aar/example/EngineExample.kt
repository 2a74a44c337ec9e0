/*
 * Drives the ads bridge through one engine-style session on a plain Robolectric activity. It
 * configures alias "reward" with two ad units, preloads them and prints readiness, then shows an
 * overlay and a collapsed banner and saves a screenshot. Host makes the main looper run between
 * steps, so SDK answers and views exist before they are read or drawn.
 */
package com.zalnevik.aar.example

import android.app.Activity
import com.zalnevik.aar.ads.bridge.AdsActivityBridge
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
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        Host.online(activity)

        AdsActivityBridge.setEnvironment("release")
        AdsActivityBridge.createInstance(activity, "reward", """{"ids":["unit-reward-1","unit-reward-2"]}""")
        // Set before the preload, so the listener is in place when load events arrive.
        AdsActivityBridge.setUnityCallback("reward", EventListener { println("engine <- $it") })
        AdsActivityBridge.preloadAllAds("reward", activity)
        Host.idle()
        println("isReady=${AdsActivityBridge.isReady("reward")} isReadyAll=${AdsActivityBridge.isReadyAll("reward")}")

        AdsActivityBridge.showManualOverlayAtCoordinate("reward", activity, "mrec_single_03_45_bottom", 5000, 0.5f, 0.6f)
        AdsActivityBridge.showBannerCollapsed(activity, "reward", "bn_single_01", 30000)
        Host.advance(1000)
        Host.screenshot(activity, File("target/engine-example.png"))
    }
}
