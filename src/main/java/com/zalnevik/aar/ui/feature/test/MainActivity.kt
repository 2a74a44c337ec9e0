/*
 * Sets up five native-ad aliases when the screen is created and offers buttons that open ad
 * screens for them. Each init method builds an AndroidNAConfig from a list of ad unit ID strings,
 * registers it with AdsManager under one alias, requests preloading and attaches a logging
 * listener, always in that order. onCreate finishes all five before wiring the buttons, so every
 * alias is configured before any click can launch a screen.
 */
package com.zalnevik.aar.ui.feature.test

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import com.zalnevik.aar.ads.callback.AdCallbackListener
import com.zalnevik.aar.ads.core.AdsManager
import com.zalnevik.aar.ads.model.AndroidNAConfig
import com.zalnevik.aar.ads.model.NativeAdsInfo
import com.zalnevik.aar.databinding.ActivityMainBinding
import com.zalnevik.aar.ui.bases.BaseActivity
import com.zalnevik.aar.ui.feature.nativeads.fullscreen.multiple.MultipleNativeAdsFullScreenActivity
import com.zalnevik.aar.ui.feature.nativeads.fullscreen.sequence.SequenceNativeAdsActivity
import com.zalnevik.aar.ui.feature.nativeads.fullscreen.single.SingleNativeAdFullScreenActivity

class MainActivity : BaseActivity<ActivityMainBinding>() {

    /**
     * Alias keys under which AdsManager keeps each configuration; PlaygameActivity refers to
     * aliasBanner and aliasIns3 by the same literal strings, so renaming one here means changing
     * it there too.
     */
    private val aliasBanner = "aliasBanner"
    private val aliasIns1 = "aliasIns1"
    private val aliasIns2 = "aliasIns2"
    private val aliasIns3 = "aliasIns3"
    private val aliasIns4 = "aliasIns4"

    override fun inflateBinding(inflater: LayoutInflater) = ActivityMainBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initBanner()
        initIns1()
        initIns2()
        initIns3()
        initIns4()

        onClickViews()
    }

    private fun initBanner() {
        val config = AndroidNAConfig(
            listOf(
                "YOUR_NATIVE_AD_UNIT_ID_1",
                "YOUR_NATIVE_AD_UNIT_ID_2",
                "YOUR_NATIVE_AD_UNIT_ID_1"
            )
        )
        AdsManager.setConfig(aliasBanner, config, this)
        // Preloading is requested before setAdCallbackListener runs, so the listener is registered
        // only after loading has already been asked for.
        AdsManager.preloadMultipleNativeAds(aliasBanner, this)
        AdsManager.setAdCallbackListener(aliasBanner, createListener(aliasBanner))
    }

    private fun initIns1() {
        val config = AndroidNAConfig(
            listOf(
                "YOUR_NATIVE_AD_UNIT_ID_2",
                "YOUR_NATIVE_AD_UNIT_ID_1"
            )
        )
        AdsManager.setConfig(aliasIns1, config, this)
        AdsManager.preloadMultipleNativeAds(aliasIns1, this)
        AdsManager.setAdCallbackListener(aliasIns1, createListener(aliasIns1))
    }

    private fun initIns2() {
        val config = AndroidNAConfig(
            listOf(
                "ca-app-pub-3940256099942544/2247696110",
                "YOUR_NATIVE_AD_UNIT_ID_1",
                "YOUR_NATIVE_AD_UNIT_ID_3"
            )
        )
        AdsManager.setConfig(aliasIns2, config, this)
        AdsManager.preloadMultipleNativeAds(aliasIns2, this)
        AdsManager.setAdCallbackListener(aliasIns2, createListener(aliasIns2))
    }

    private fun initIns3() {
        val config = AndroidNAConfig(
            listOf(
                "YOUR_NATIVE_AD_UNIT_ID_1",
                "YOUR_NATIVE_AD_UNIT_ID_4"
            )
        )
        AdsManager.setConfig(aliasIns3, config, this)
        AdsManager.preloadMultipleNativeAds(aliasIns3, this)
        AdsManager.setAdCallbackListener(aliasIns3, createListener(aliasIns3))
    }

    private fun initIns4() {
        val config = AndroidNAConfig(
            listOf(
                "YOUR_NATIVE_AD_UNIT_ID_2"
            )
        )
        AdsManager.setConfig(aliasIns4, config, this)
        AdsManager.preloadMultipleNativeAds(aliasIns4, this)
        AdsManager.setAdCallbackListener(aliasIns4, createListener(aliasIns4))
    }

    /**
     * Called from onCreate after the five aliases are set up; super.onClickViews() runs
     * BaseActivity's own version first.
     */
    override fun onClickViews() {
        super.onClickViews()
        // Each button builds an explicit Intent; the extra keys are plain strings that must match
        // what the receiving activity reads, and duration is put as an Int, so it must be read
        // back with getIntExtra.
        mBinding.btnShowMultipleAds.setOnClickListener {
            Intent(this, MultipleNativeAdsFullScreenActivity::class.java).apply {
                putExtra("alias", aliasIns1)
                putExtra("duration", 5000)
                startActivity(this)
            }

        }
        mBinding.btnShowSequenceAds.setOnClickListener {
            Intent(this, SequenceNativeAdsActivity::class.java).apply {
                putExtra("alias", aliasIns2)
                // Unlike "duration", this is an IntArray holding one value per ad in the sequence,
                // as the bridge sends it, so it must be read with getIntArrayExtra.
                putExtra("durations", intArrayOf(10000, 10000))
                startActivity(this)
            }
        }
        mBinding.btnOneAd.setOnClickListener {
            Intent(this, SingleNativeAdFullScreenActivity::class.java).apply {
                putExtra("alias", aliasIns4)
                // The layout is passed by resource name as a String, so the receiver gets a name,
                // not an R.layout id.
                putExtra("layout", "layout_native_fullscreen_transparent")
                putExtra("duration", 5000)
                startActivity(this)
            }
        }
        mBinding.btnChangeScene.setOnClickListener {
            // PlaygameActivity uses aliasBanner and aliasIns3 through AdsManager, so both must
            // already be configured, which onCreate does before any button can be clicked.
            Intent(this, PlaygameActivity::class.java).apply {
                putExtra("alias", aliasIns3)
                startActivity(this)
            }
        }
    }

    // === Tạo callback log cho từng alias ===
    private fun createListener(alias: String): AdCallbackListener {
        // Each alias gets its own anonymous listener capturing the alias string, so for aliasIns1
        // loading unit X the log reads "[aliasIns1] ✅ Ad loaded: X".
        return object : AdCallbackListener {
            /**
             * Only the load and load-failure callbacks post to the main thread through
             * runOnUiThread; the expression body returns Unit, matching the interface method.
             */
            override fun onAdLoaded(adUnit: String) = runOnUiThread {
                showLog("[$alias] ✅ Ad loaded: $adUnit")
            }

            override fun onAdFailedToLoad(adUnit: String, error: String) = runOnUiThread {
                showLog("[$alias] ❌ Failed: $adUnit | $error")
            }

            /**
             * These callbacks log directly on whichever thread AdsManager calls them from; Log.d
             * can be called from any thread.
             */
            override fun onAdDisplayed(adUnit: String) {
                showLog("[$alias] 👀 Ad displayed: $adUnit")
            }

            override fun onAdClosed(adUnit: String) {
                showLog("[$alias] ❌ Ad closed: $adUnit")
            }

            override fun onAdClicked(adUnit: String) {
                showLog("[$alias] 👉 Ad clicked: $adUnit")
            }

            override fun onAdOpened(adUnit: String) {
                showLog("[$alias] 🔓 Ad opened: $adUnit")
            }

            /**
             * The remaining callbacks have empty bodies, so those events are received but produce
             * no log output.
             */
            override fun onPaidAdImpressionEvent(info: NativeAdsInfo) {
            }

            override fun onAllPaidAdImpressionEvent(infos: Array<NativeAdsInfo>) {
            }

            override fun onAllAdsFailed() {
            }

            override fun onAdFullScreenClosed() {
            }

            override fun onAdFullScreenDisplayed() {
            }

            override fun onAdOverlayClosed() {
            }

            override fun onAdOverlayDisplayed() {
            }

            override fun onAllAdsSuccess() {
            }

            override fun onBannerCollapsed() {
            }

            override fun onAdDisplayable() {
            }
        }
    }

    /**
     * All output goes to logcat at debug level under the tag MainActivity, which is the tag to
     * filter on when tracing these events.
     */
    private fun showLog(msg: String) {
        Log.d("MainActivity", msg)
    }
}
