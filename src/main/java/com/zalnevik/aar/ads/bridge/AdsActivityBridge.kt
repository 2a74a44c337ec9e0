/*
 * Exposes the ad library to Java and Unity callers as static methods, keyed by a string alias that
 * names one ad setup. createInstance parses a JSON config into AdsManager and then runs initAds.
 * initAds starts the SDKs and registers a listener that turns AdsManager events into (event,
 * payload) string pairs and records ready flags. Show and preload calls first check the network
 * and return silently when offline. They then either start a fullscreen Activity with Intent
 * extras or forward to AdsManager. Per-alias flags live in maps here, absent keys read as false,
 * and clear drops every entry for an alias.
 */
package com.zalnevik.aar.ads.bridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.zalnevik.aar.R
import com.zalnevik.aar.ads.callback.AdCallbackListener
import com.zalnevik.aar.ads.core.AdsManager
import com.zalnevik.aar.ads.model.AndroidNAConfig
import com.zalnevik.aar.ads.model.Environment
import com.zalnevik.aar.ads.model.NativeAdsInfo
import com.zalnevik.aar.ui.feature.nativeads.fullscreen.multiple.MultipleNativeAdsFullScreenActivity
import com.zalnevik.aar.ui.feature.nativeads.fullscreen.sequence.SequenceNativeAdsActivity
import com.zalnevik.aar.ui.feature.nativeads.fullscreen.single.SingleNativeAdFullScreenActivity
import com.zalnevik.aar.ui.feature.nativeads.fullscreen.singletransparent.SingleTransparentNativeAdFullScreenActivity
import com.zalnevik.aar.utils.Logger
import com.zalnevik.aar.utils.NetworkUtils
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap

object AdsActivityBridge {

    /**
     * Read by isReady, isReadyAll and initAds: DEBUG makes both ready queries report true, STAGING
     * enables test devices and test mode, and any other value uses the real flags only.
     */
    @JvmStatic
    var environment: Environment = Environment.RELEASE // fallback mặc định

    /** Unity gọi: AdsBridge.setEnvironment(tên environment, không phân biệt hoa thường) */

    @JvmStatic
    fun setEnvironment(env: String) {
        // The name is upper-cased before lookup, so "staging" resolves to STAGING. A name matching
        // no constant makes valueOf throw, and the catch falls back to RELEASE rather than keeping
        // the previous value.
        environment = try {
            Environment.valueOf(env.uppercase())
        } catch (e: Exception) {
            Environment.RELEASE
        }
        Logger.d("AdsBridge", "🌍 Environment set to $environment")
    }

    /**
     * These getters read environment on every access, so a later setEnvironment call changes
     * behaviour without re-running initialization.
     */
    private val isDebug get() = environment == Environment.DEBUG
    private val isStaging get() = environment == Environment.STAGING

    /** Trạng thái ready của từng alias */
    private val readyMap = ConcurrentHashMap<String, Boolean>()
    /**
     * readyMap is set by onAdDisplayable or markIsReady, and readyAllMap by onAllAdsSuccess or
     * markAllReady. resetReady and clear remove both entries, and a missing entry reads as not
     * ready.
     */
    private val readyAllMap = ConcurrentHashMap<String, Boolean>()

    /** Cho Unity callback */
    private val unityCallbacks = mutableMapOf<String, (event: String, payload: String) -> Unit>()

    /** Track trạng thái hiển thị overlay/banner của từng alias */
    private val overlayStatusMap = ConcurrentHashMap<String, Boolean>()


    /** Track trạng thái collapse (sub-banner) của từng alias */
    private val bannerCollapseMap = mutableMapOf<String, Boolean>()

    /**
     * Lưu trạng thái collapse banner cho alias
     */
    @JvmStatic
    fun setBannerCollapse(alias: String, enableCollapse: Boolean) {
        // A plain map write, so a later call for the same alias overwrites the earlier choice.
        bannerCollapseMap[alias] = enableCollapse
    }

    /**
     * Truy vấn trạng thái collapse của banner
     * return true nếu đang collapse
     */
    @JvmStatic
    fun isBannerCollapseEnabled(alias: String): Boolean {
        // An alias that was never set, or was removed by clear, reports false.
        return bannerCollapseMap[alias] ?: false
    }

    /**
     * Truy vấn trạng thái hiển thị Overlay/Banner
     */
    @JvmStatic
    fun isOverlayOrBannerShowing(alias: String): Boolean {
        // Reports only what was last pushed through setOverlayOrBannerStatus; nothing in this
        // object updates it from ad events.
        return overlayStatusMap[alias] ?: false
    }

    /** Bridge để set từ manager */
    @JvmStatic
    fun setOverlayOrBannerStatus(alias: String, isShowing: Boolean) {
        // Overwrites the previous flag for the alias; clear removes it so the query falls back to
        // false.
        overlayStatusMap[alias] = isShowing
    }


    /** Truy vấn trạng thái Ready */
    @JvmStatic
    fun isReady(alias: String): Boolean {
        // In DEBUG this returns true even if nothing has loaded, e.g. right after resetReady, so
        // callers may try to show ads that are not there.
        return when (environment) {
            Environment.DEBUG -> true
            else -> readyMap[alias] ?: false
        }
    }

    /**
     * Same rule as isReady but backed by readyAllMap, which tracks the all-ads-loaded success
     * rather than the first displayable ad.
     */
    @JvmStatic
    fun isReadyAll(alias: String): Boolean {
        return when (environment) {
            Environment.DEBUG -> true
            else -> readyAllMap[alias] ?: false
        }
    }

    /** Android: khởi tạo instance và preload ads */
    @JvmStatic
    fun createInstance(activity: Activity, alias: String, jsonConfig: String) {
        // Config is stored before the SDKs start and the listener is registered. A parse failure
        // is only logged, so initAds still runs and AdsManager keeps whatever config it already
        // had for the alias.
        setConfigFromUnity(activity, alias, jsonConfig)
        initAds(activity, alias)

        Logger.d("AdsBridge", "Instance created & preloaded for alias=$alias")
        // Reads the global request configuration; in STAGING, initAds has just set the test device
        // list, so it appears here.
        Logger.d("AdsBridge", "Test Device ID: ${MobileAds.getRequestConfiguration().testDeviceIds}")

    }

    /** Init SDK + set callback cho AdsManager */
    @JvmStatic
    fun initAds(activity: Activity, alias: String) {
        // ---------- Init SDK ----------
        MobileAds.initialize(activity) { status ->
            Logger.d("AdsBridge", "SDK initialized: $status")
        }

        // ---------- Init Android test Mode ----------
        if (isStaging) {
            // Device IDs come from string resources and are only applied when the environment is
            // STAGING.
            val testDevices = listOf(
                activity.getString(R.string.REDMI_NOTE_12_TURBO),
                activity.getString(R.string.ZTE_BLADE_A55),
                activity.getString(R.string.EMU_SAMSUNG),
            )

            // Only test device IDs are set on a fresh builder, so any other request settings from
            // an earlier configuration are not carried over.
            val config = RequestConfiguration.Builder()
                .setTestDeviceIds(testDevices)
                .build()

            // This is process-wide, so it affects requests for every alias, not only the one being
            // initialized.
            MobileAds.setRequestConfiguration(config)

            // ----------  Init Test Mode ADS ----------
            try {
                // Audience Network init and test mode are wrapped together, so a failure in either
                // is logged and does not stop the listener registration below.
                AudienceNetworkAds.initialize(activity)
                AdSettings.setTestMode(true) // FB init Test Mode
                Logger.d("AdsBridge", "FAN test mode enabled globally")
            } catch (e: Exception) {
                Logger.e("AdsBridge", "FAN test mode init failed: ${e.message}")
            }

            Logger.d("AdsBridge", "Mobile Init test devices: $testDevices")
        }

        // Set callback
        AdsManager.setAdCallbackListener(alias, object : AdCallbackListener {
            // Each event is forwarded to the function stored for this alias in unityCallbacks, if
            // one exists; with none stored, the event is dropped.
            override fun onAdLoaded(adUnit: String) {
                unityCallbacks[alias]?.invoke("onAdLoaded", adUnit)
            }

            override fun onAdFailedToLoad(adUnit: String, error: String) {
                // Ad unit and error are joined with a pipe, e.g. "unitA|No fill", so the receiver
                // must split on the first "|".
                unityCallbacks[alias]?.invoke("onAdFailedToLoad", "$adUnit|$error")
            }

            override fun onAdOpened(adUnit: String) {
                unityCallbacks[alias]?.invoke("onAdOpened", adUnit)
            }

            override fun onAdClosed(adUnit: String) {
                unityCallbacks[alias]?.invoke("onAdClosed", adUnit)
            }

            override fun onAdClicked(adUnit: String) {
                unityCallbacks[alias]?.invoke("onAdClicked", adUnit)
            }

            override fun onAdDisplayed(adUnit: String) {
                unityCallbacks[alias]?.invoke("onAdDisplayed", adUnit)
            }

            // The info object is serialized to JSON with a new Gson instance per event, and the
            // JSON text is the payload.
            override fun onPaidAdImpressionEvent(info: NativeAdsInfo) {
                val json = Gson().toJson(info)
                unityCallbacks[alias]?.invoke("onPaidAdImpressionEvent", json)
            }

            // The log shows the flag value before this event, which helps tell a first readiness
            // from a repeated one.
            override fun onAdDisplayable() {
                Logger.d(
                    "AdsBridge",
                    "onAdDisplayable called for alias=$alias, readyMap=${readyMap[alias]}"
                )
                // The flag is set before forwarding, so a receiver that calls isReady from inside
                // the callback already sees true.
                readyMap[alias] = true
                unityCallbacks[alias]?.invoke("onAdDisplayable", alias)
            }

            override fun onAllAdsFailed() {
                // Failure leaves the ready flags as they were; only resetReady or clear clears
                // them.
                unityCallbacks[alias]?.invoke("onAllAdsFailed", alias)
            }

            override fun onAllAdsSuccess() {
                Logger.d(
                    "AdsBridge",
                    "onAllAdsSuccess called for alias=$alias, readyAllMap=${readyAllMap[alias]}"
                )
                // Set before forwarding, for the same reason as in onAdDisplayable.
                readyAllMap[alias] = true
                unityCallbacks[alias]?.invoke("onAllAdsSuccess", alias)
            }

            override fun onAllPaidAdImpressionEvent(infos: Array<NativeAdsInfo>) {
                // The whole array becomes one JSON array string, one element per info object.
                val json = Gson().toJson(infos)
                unityCallbacks[alias]?.invoke("onAllPaidAdImpressionEvent", json)
            }

            // From here on, the payload is the alias rather than an ad unit, since these events
            // concern the alias's display as a whole.
            override fun onAdFullScreenDisplayed() {
                unityCallbacks[alias]?.invoke("onAdFullScreenDisplayed", alias)
            }

            override fun onAdFullScreenClosed() {
                unityCallbacks[alias]?.invoke("onAdFullScreenClosed", alias)
            }

            override fun onAdOverlayDisplayed() {
                unityCallbacks[alias]?.invoke("onAdOverlayDisplayed", alias)
            }

            override fun onAdOverlayClosed() {
                unityCallbacks[alias]?.invoke("onAdOverlayClosed", alias)
            }

            override fun onBannerCollapsed() {
                unityCallbacks[alias]?.invoke("onBannerCollapsed", alias)
            }

        })

        // Logged after the listener is handed to AdsManager; SDK initialization itself completes
        // asynchronously and reports in its own callback.
        Logger.d("AdsBridge", "initAds done for alias=$alias")
    }

    /**
     * Set callback cho Unity
     * @param callback listener nhận các sự kiện quảng cáo của alias
     */
    @JvmStatic
    fun setUnityCallback(alias: String, callback: AdCallbackListener) {
        // Hands AdsManager a caller-supplied listener under the same alias initAds uses. The ready
        // flags in this object are updated only by the listener built in initAds.
        AdsManager.setAdCallbackListener(alias, callback)

        Logger.d("AdsBridge", "Unity callback set for alias=$alias")
    }

    // =========================================================================================================
    // --------------- Native Ads Bridge ---------------
    /** layout theme có thể truyền từ Unity; fallback default */

    @JvmStatic
    fun resolveLayout(
        context: Context,
        name: String,
        defaultLayout: Int = R.layout.fs_multi_01
    ): Int {
        // getIdentifier returns 0 when the package has no layout with that name. A name like
        // "fs_multi_01" resolves to its resource, and a mistyped name falls back to defaultLayout.
        val resId = context.resources.getIdentifier(name, "layout", context.packageName)
        return if (resId != 0) resId else defaultLayout
    }

    /** Parse config từ Unity JSON */
    @JvmStatic
    fun setConfigFromUnity(activity: Activity, alias: String, json: String) {
        try {
            Logger.d("AdsBridge", "Raw JSON from Unity for $alias = $json")
            // A null result from Gson is turned into an exception by !! and caught with any parse
            // error, so AdsManager.setConfig is only reached with a non-null config.
            val config = Gson().fromJson(json, AndroidNAConfig::class.java)!!
            AdsManager.setConfig(alias, config, activity)
            Logger.d("AdsBridge", "Config set for alias=$alias: ids=${config.adUnitIds}")
        } catch (e: Exception) {
            Logger.e("AdsBridge", "Failed to parse config for alias=$alias: ${e.message}")
        }
    }

    // --------------- Ready API: ---------------
    @JvmStatic
    fun markAllReady(alias: String) {
        // Sets the all-ready flag directly, with no event sent to the callback function.
        readyAllMap[alias] = true
        Logger.d("AdsBridge", "markAllReady: readyAllMap[$alias]=${readyAllMap[alias]}")
    }

    @JvmStatic
    fun markIsReady(alias: String) {
        // Sets the single-ready flag the same way onAdDisplayable does, minus the forwarded event.
        readyMap[alias] = true
        Logger.d("AdsBridge", "markIsReady: readyMap[$alias]=${readyMap[alias]}")
    }

    @JvmStatic
    fun resetReady(alias: String) {
        // Removal rather than writing false, so both queries fall back to their default of false
        // outside DEBUG.
        readyAllMap.remove(alias)
        readyMap.remove(alias)
        Logger.d("AdsBridge", "♻ resetReady for alias=$alias")
    }

    // --------------- Fullscreen API: ---------------

    @JvmStatic
    fun preloadOneAd(alias: String, adUnitId: String, activity: Activity) {
        // The offline check comes before resetReady, so a skipped preload leaves earlier ready
        // flags intact.
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet connection — skip preloadOneAd for $alias")
            return
        }
        // Flags are cleared before the new load starts, so a stale true is not reported while the
        // load is in flight.
        resetReady(alias)
        AdsManager.preloadOne(alias, adUnitId, activity)
    }

    @JvmStatic
    fun preloadAllAds(alias: String, activity: Activity) {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet connection — skip preloadAllAds for $alias")
            return
        }
        resetReady(alias)
        AdsManager.preloadMultipleNativeAds(alias, activity)
    }

    @JvmStatic
    fun showAllAdsAtSameTime(activity: Activity, alias: String, layout: String, duration: Int) {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet — skip showAllAdsAtSameTime for $alias")
            return
        }
        // The target Activity receives the layout as a name string and the duration as an Int
        // extra, with mode "all".
        val intent = Intent(activity, MultipleNativeAdsFullScreenActivity::class.java).apply {
            putExtra("mode", "all")
            putExtra("alias", alias)
            putExtra("layout", layout)
            putExtra("duration", duration)
        }
        activity.startActivity(intent)
    }

    @JvmStatic
    fun showSingleAd(activity: Activity, alias: String, layout: String, duration: Int) {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet — skip showSingleAd for $alias")
            return
        }
        // Same extras as the multi-ad screen but with mode "single".
        val intent = Intent(activity, SingleNativeAdFullScreenActivity::class.java).apply {
            putExtra("mode", "single")
            putExtra("alias", alias)
            putExtra("layout", layout)
            putExtra("duration", duration)
        }
        activity.startActivity(intent)
    }

    @JvmStatic
    fun showSingleAdTransparent(activity: Activity, alias: String, layout: String, duration: Int) {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet — skip showSingleAdTransparent for $alias")
            return
        }
        // Sends the same extras as showSingleAd but starts the transparent variant of the
        // single-ad screen.
        val intent =
            Intent(activity, SingleTransparentNativeAdFullScreenActivity::class.java).apply {
                putExtra("mode", "single")
                putExtra("alias", alias)
                putExtra("layout", layout)
                putExtra("duration", duration)
            }
        activity.startActivity(intent)
    }

    @JvmStatic
    fun showAdsInSequence(activity: Activity, alias: String, layout: String, durations: IntArray) {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet — skip showAdsInSequence for $alias")
            return
        }
        // Uses the key "durations" with an IntArray, unlike the single "duration" Int of the other
        // fullscreen modes.
        val intent = Intent(activity, SequenceNativeAdsActivity::class.java).apply {
            putExtra("mode", "sequence")
            putExtra("alias", alias)
            putExtra("layout", layout)
            putExtra("durations", durations) // IntArray
        }
        activity.startActivity(intent)
    }

    // --------------- Overlay API: ---------------

    // Overlay Manual Close
    @JvmStatic
    fun showManualOverlayAtCoordinate(
        alias: String, activity: Activity,
        layoutName: String,
        timeShow: Int,
        xRatio: Float,
        yRatio: Float
    ) {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet — skip showOverlayManualClose for $alias")
            return
        }
        // The Int time is widened to Long for AdsManager; the x and y ratios pass through
        // unchanged.
        AdsManager.showManualOverlayAtCoordinate(alias, activity, layoutName, timeShow.toLong(), xRatio, yRatio)
    }

    // Overlay Auto Close
    @JvmStatic
    fun showAutoOverlayAtCoordinate(
        alias: String,
        activity: Activity,
        layoutName: String,
        timeShow: Int,
        xRatio: Float,
        yRatio: Float
    ) {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet — skip showOverlayManualClose for $alias")
            return
        }

        // Same arguments as the manual overlay; only the AdsManager entry point differs.
        AdsManager.showAutoOverlayAtCoordinate(alias, activity, layoutName, timeShow.toLong(), xRatio, yRatio)
    }

    // Overlay: ẩn overlay của alias
    @JvmStatic
    fun hideOverlay(alias: String, activity: Activity) {
        // Hide and close skip the network check, so an overlay can still be dismissed while
        // offline.
        AdsManager.hideOverlayAd(alias, activity)
    }

    // Overlay: đóng overlay của alias
    @JvmStatic
    fun closeOverlay(alias: String, activity: Activity) {
        AdsManager.closeOverlayAd(alias, activity)
    }

    @JvmStatic
    fun showOverlayCollapse45(
        alias: String,
        activity: Activity,
        layoutName: String,
        timeClose: Int
    ) {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet — skip showOverlayTime for $alias")
            return
        }

        // timeClose is widened to Long; the 45 and 35 variants take identical arguments and differ
        // only in the AdsManager call.
        AdsManager.showOverlayCollapse45(
            alias,
            activity,
            layoutName,
            timeClose.toLong()
        )
    }
    @JvmStatic
    fun showOverlayCollapse35(
        alias: String,
        activity: Activity,
        layoutName: String,
        timeClose: Int
    ) {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet — skip showOverlayTime for $alias")
            return
        }

        AdsManager.showOverlayCollapse35(
            alias,
            activity,
            layoutName,
            timeClose.toLong()
        )
    }

    @JvmStatic
    fun hideOverlayCollapse(alias: String, activity: Activity) {
        // No network check, so it works offline.
        AdsManager.hideOverlayCollapse(alias, activity)
    }

    // Overlay Reload Time
    @JvmStatic
    fun showOverlayReloadTime45(
        alias: String,
        activity: Activity,
        layoutName: String,
        timeClose: Int,
        timeReload: Int,
        enableReload: Boolean = true,
        timeClickToReload: Int
    ) {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet — skip showOverlayTime for $alias")
            return
        }

        // Both times are widened to Long, while timeClickToReload is passed as an Int unchanged.
        AdsManager.showOverlayReloadTime45(
            alias,
            activity,
            layoutName,
            timeClose.toLong(),
            timeReload.toLong(),
            enableReload,
            timeClickToReload
        )
    }

    @JvmStatic
    fun showOverlayReloadTime35(
        alias: String,
        activity: Activity,
        layoutName: String,
        timeClose: Int,
        timeReload: Int,
        enableReload: Boolean = true,
        timeClickToReload: Int
    ) {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet — skip showOverlayTime for $alias")
            return
        }

        // Same argument handling as showOverlayReloadTime45.
        AdsManager.showOverlayReloadTime35(
            alias,
            activity,
            layoutName,
            timeClose.toLong(),
            timeReload.toLong(),
            enableReload,
            timeClickToReload
        )
    }

    @JvmStatic
    fun hideOverlayReloadTime(alias: String, activity: Activity) {
        AdsManager.hideOverlayReloadTime(alias, activity)
    }

    @JvmStatic
    fun showOverlayLoading(alias: String, activity: Activity, layoutName: String, timeClose: Int) {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet — skip showOverlayLoading for $alias")
            return
        }

        // The close time is widened to Long, as in the other overlay calls.
        AdsManager.showOverlayLoading(alias, activity, layoutName, timeClose.toLong())
    }

    @JvmStatic
    fun hideOverlayLoading(alias: String, activity: Activity) {
        AdsManager.hideOverlayLoading(alias, activity)
    }

    // --------------- Banner API: ---------------

    @JvmStatic
    fun showBannerCollapsed(activity: Activity, alias: String, layoutName: String, timeReload: Int) {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet — skip showBannerCollapsed for $alias")
            return
        }
        // timeReload is passed as an Int here, unlike the overlay methods, which convert their
        // times to Long.
        AdsManager.showBannerCollapsed(alias, activity, layoutName, timeReload)
    }

    @JvmStatic
    fun expandBannerCollapsed(
       alias: String,
       activity: Activity,
       timeCollapsed: Int
    ) {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet — skip expandBannerCollapsed for $alias")
            return
        }
        // The activity is used only for the network check; AdsManager receives just the alias and
        // time.
        AdsManager.expandBannerCollapsed(alias, timeCollapsed)
    }

    @JvmStatic
    fun hideBannerCollapsed(alias: String) {
        // No network check, so the banner can be hidden offline.
        AdsManager.hideBannerCollapsed(alias)
    }

    @JvmStatic
    fun startAutoRotateBanner(activity: Activity, alias: String, layoutName: String, timeReload: Int) {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet — skip startAutoRotateBanner for $alias")
            return
        }
        // Forwards the reload time as an Int after the same offline check as the other banner
        // calls.
        AdsManager.startAutoRotateBanner(alias, activity, layoutName, timeReload)
    }

    @JvmStatic
    fun hideAutoRotateBanner(alias: String) {
        AdsManager.hideAutoRotateBanner(alias)
    }

    @JvmStatic
    fun openAdInspector(activity: Activity) {
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("AdsBridge", "No internet — skip openAdInspector")
            return
        }
        // The inspector is opened on the UI thread, so this may be called from any thread. The
        // callback gets a null error on success.
        activity.runOnUiThread {
            MobileAds.openAdInspector(activity) { adInspectorError ->
                if (adInspectorError != null) {
                    Logger.e("AdsBridge", "Ad Inspector failed: ${adInspectorError.message}")
                } else {
                    Logger.d("AdsBridge", "Ad Inspector opened.")
                }
            }
        }
    }


    // Clear all states + mapping + callback
    @JvmStatic
    fun clear(alias: String, activity: Activity) {
        // AdsManager state is cleared first, then every local map entry for the alias, so later
        // queries return false and events are no longer forwarded.
        AdsManager.clearAll(alias)
        unityCallbacks.remove(alias)
        readyMap.remove(alias)
        readyAllMap.remove(alias)
        overlayStatusMap.remove(alias)
        bannerCollapseMap.remove(alias)
        Logger.d("AdsBridge", "🗑 Cleared alias=$alias (all maps removed)")
    }


}
