/*
 * Covers the bridge's setup and state calls. These include parsing environment names, readiness
 * per environment, test devices in staging, creating instances from JSON, preloading, the offline
 * path, resets, the ad inspector, clear, the per-alias flags and the layout lookup. Aliases come
 * from the base class's instance and preloaded helpers, and events holds the callbacks reported
 * for them.
 */
package com.zalnevik.aar.bridge

import com.facebook.ads.AdSettings
import com.google.android.gms.ads.MobileAds
import com.zalnevik.aar.R
import com.zalnevik.aar.ads.bridge.AdsActivityBridge
import com.zalnevik.aar.ads.core.AdsManager
import com.zalnevik.aar.ads.model.Environment
import com.zalnevik.aar.example.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** Environment, instances, preloading and readiness, the ad inspector and clear. */
@RunWith(RobolectricTestRunner::class)
class BridgeSetupTest : BridgeTestBase() {
    @Test
    fun environmentNamesAreCaseInsensitiveAndUnknownOnesFallBackToRelease() {
        val names = mapOf(
            "debug" to Environment.DEBUG,
            "Staging" to Environment.STAGING,
            "RELEASE" to Environment.RELEASE,
            "prod" to Environment.RELEASE,
            "" to Environment.RELEASE,
        )
        for ((name, environment) in names) {
            // Resetting to DEBUG before each name makes sure a RELEASE result comes from that name
            // and not from the previous pass.
            AdsActivityBridge.environment = Environment.DEBUG
            // Matching ignores case, and any name other than debug, staging or release, such as
            // prod or a blank one, falls back to RELEASE.
            AdsActivityBridge.setEnvironment(name)
            assertEquals(name, environment, AdsActivityBridge.environment)
        }
    }

    @Test
    fun debugReportsEveryAliasReady() {
        AdsActivityBridge.setEnvironment("debug")
        // In DEBUG both readiness checks are true even for an alias that was never created; in
        // release both are false.
        assertTrue(AdsActivityBridge.isReady("never-created") && AdsActivityBridge.isReadyAll("never-created"))
        AdsActivityBridge.setEnvironment("release")
        assertFalse(AdsActivityBridge.isReady("never-created") || AdsActivityBridge.isReadyAll("never-created"))
    }

    @Test
    fun stagingRegistersTheTestDevicesAndAudienceNetworkTestMode() {
        AdsActivityBridge.setEnvironment("staging")
        instance("staging", "u1")
        // The three device names come from string resources, and the request configuration must
        // hold exactly these, in this order.
        val devices = listOf(R.string.REDMI_NOTE_12_TURBO, R.string.ZTE_BLADE_A55, R.string.EMU_SAMSUNG).map(activity::getString)
        assertEquals(devices, MobileAds.getRequestConfiguration().testDeviceIds)
        // The staging instance also turns on Audience Network test mode.
        assertTrue(AdSettings.isTestMode())
    }

    @Test
    fun createInstanceSetsTheConfigFromJsonAndBadJsonSetsNone() {
        instance("json-good", "a", "b")
        assertEquals(listOf("a", "b"), AdsManager.getConfig("json-good")!!.adUnitIds)
        // Blank JSON and malformed JSON each leave the alias without a config and each log one
        // parse failure, two in all.
        for ((alias, json) in listOf("json-blank" to "  ", "json-broken" to """{"ids":[""")) {
            AdsActivityBridge.createInstance(activity, alias, json)
            assertNull(AdsManager.getConfig(alias))
        }
        assertEquals(2, ShadowLog.getLogsForTag("AdsBridge").count { it.msg.startsWith("Failed to parse config") })
    }

    @Test
    fun preloadAllAdsReportsEachUnitAndTheBatch() {
        val alias = preloaded("preload", "u1", "u2")
        // Both units have already loaded by the time preloaded returns: each unit's load comes
        // first, then onAllAdsSuccess, then onAdDisplayable.
        assertEquals(listOf("onAdLoaded u1", "onAdLoaded u2", "onAllAdsSuccess", "onAdDisplayable"), events)
        assertTrue(AdsActivityBridge.isReady(alias) && AdsActivityBridge.isReadyAll(alias))
        // Calling preloadAllAds again on a full cache keeps both flags set.
        AdsActivityBridge.preloadAllAds(alias, activity)
        assertTrue(AdsActivityBridge.isReady(alias) && AdsActivityBridge.isReadyAll(alias))
    }

    @Test
    fun aBlankUnitFailsAndTheBatchIsDisplayableButNotAllLoaded() {
        val alias = preloaded("preload-blank", "u1", "")
        // The blank unit's failure is reported, and the batch is displayable but not
        // all-successful, so isReady holds while isReadyAll does not.
        assertTrue(events.any { it.startsWith("onAdFailedToLoad |") })
        assertTrue(events.contains("onAdDisplayable"))
        assertFalse(events.contains("onAllAdsSuccess"))
        assertTrue(AdsActivityBridge.isReady(alias))
        assertFalse(AdsActivityBridge.isReadyAll(alias))
    }

    @Test
    fun offlineNothingIsRequestedOrShown() {
        val alias = instance("offline", "u1")
        // With Host.offline in place, preloads and shows do nothing: there are no callbacks, no
        // load states and no started screen.
        Host.offline(activity)
        AdsActivityBridge.preloadAllAds(alias, activity)
        AdsActivityBridge.preloadOneAd(alias, "u1", activity)
        AdsActivityBridge.showSingleAd(activity, alias, "fs_multi_01", 1000)
        Host.idle()
        assertTrue(events.isEmpty())
        assertTrue(AdsManager.getPreloader(alias)!!.adStates.isEmpty())
        assertNull(org.robolectric.Shadows.shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun preloadOneAdRefillsOneUnitAndResetReadyClearsBothFlags() {
        val alias = preloaded("preload-one", "u1", "u2")
        // resetReady clears isReady and isReadyAll together.
        AdsActivityBridge.resetReady(alias)
        assertFalse(AdsActivityBridge.isReady(alias) || AdsActivityBridge.isReadyAll(alias))

        AdsManager.resetAdStates(alias)
        events.clear()
        // After resetAdStates, loading u1 alone reports its load and onAdDisplayable, and
        // afterwards the cache holds u1 only.
        AdsActivityBridge.preloadOneAd(alias, "u1", activity)
        Host.idle()
        assertEquals(listOf("onAdLoaded u1", "onAdDisplayable"), events)
        assertEquals(setOf("u1"), AdsManager.getPreloader(alias)!!.preloadedAds.keys)
    }

    @Test
    fun openAdInspectorAnswers() {
        // The inspector answers through a log line under the AdsBridge tag once the queued work
        // has run.
        AdsActivityBridge.openAdInspector(activity)
        Host.idle()
        assertTrue(ShadowLog.getLogsForTag("AdsBridge").any { it.msg == "Ad Inspector opened." })
    }

    @Test
    fun clearForgetsEverythingOfTheAlias() {
        val alias = preloaded("clear", "u1")
        AdsActivityBridge.setBannerCollapse(alias, true)
        AdsActivityBridge.setOverlayOrBannerStatus(alias, true)
        // clear drops both ready flags, both status flags and the cached ads, but getPreloader
        // still returns a preloader for the alias.
        AdsActivityBridge.clear(alias, activity)
        assertFalse(AdsActivityBridge.isReady(alias) || AdsActivityBridge.isReadyAll(alias))
        assertFalse(AdsActivityBridge.isBannerCollapseEnabled(alias) || AdsActivityBridge.isOverlayOrBannerShowing(alias))
        assertTrue(AdsManager.getPreloader(alias)!!.preloadedAds.isEmpty())
    }

    @Test
    fun statusFlagsAndLayoutNames() {
        assertFalse(AdsActivityBridge.isBannerCollapseEnabled("status"))
        AdsActivityBridge.setBannerCollapse("status", true)
        assertTrue(AdsActivityBridge.isBannerCollapseEnabled("status"))
        // Turning on banner collapse leaves the showing flag false.
        assertFalse(AdsActivityBridge.isOverlayOrBannerShowing("status"))

        assertEquals(R.layout.mrec_single_02_45_bottom, AdsActivityBridge.resolveLayout(activity, "mrec_single_02_45_bottom"))
        // layout_native_full_screen maps to fs_multi_01, and an unknown name returns the fallback
        // passed as the third argument.
        assertEquals(R.layout.fs_multi_01, AdsActivityBridge.resolveLayout(activity, "layout_native_full_screen"))
        assertEquals(
            R.layout.bn_single_01_expanded,
            AdsActivityBridge.resolveLayout(activity, "no_such_layout", R.layout.bn_single_01_expanded),
        )
    }
}
