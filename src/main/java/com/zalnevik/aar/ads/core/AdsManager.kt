/*
 * Keeps per-alias ad state in one process-wide registry: each alias string lazily gets a Bucket
 * holding a preloader, a displayer, an optional config and the Activity from its first call.
 * Public show and preload methods route through bucket(), so they create state on demand, while
 * hide, close and clear methods look up existing buckets and do nothing for unknown aliases.
 * Events from both the preloader lambdas and the displayer's listener are funnelled into the
 * notify helpers, which forward them to the single listener registered for that alias. setConfig
 * has to run before preloadOne, preloadMultipleNativeAds, showOneNativeAd or showAdsInSequence,
 * which quietly return early or return false without a config.
 */
package com.zalnevik.aar.ads.core

import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zalnevik.aar.ads.bridge.AdsActivityBridge
import com.zalnevik.aar.ads.callback.AdCallbackListener
import com.zalnevik.aar.ads.core.display.AdDisplayer
import com.zalnevik.aar.ads.core.load.AdPreloader
import com.zalnevik.aar.ads.model.AndroidNAConfig
import com.zalnevik.aar.ads.model.NativeAdsInfo

object AdsManager {

    // 👉 Mỗi alias là 1 preloader riêng
    private val preloaders = mutableMapOf<String, AdPreloader>()

    /**
     * One listener per alias; registering again replaces the old one, and events for an alias with
     * no listener are dropped by the safe calls in the notify helpers.
     */
    private val callbackMap = mutableMapOf<String, AdCallbackListener>()

    // Mỗi alias có 1 AdsDisplayer riêng
    private data class Bucket(
        var config: AndroidNAConfig? = null,
        val preloader: AdPreloader,
        val displayer: AdDisplayer,
        val activity: Activity
    )

    /**
     * Entries are added only by bucket() and are not removed anywhere in this object, so clearAll
     * empties a bucket's contents but the bucket itself stays.
     */
    private val buckets = mutableMapOf<String, Bucket>()

    /**
     * Looks in preloaders rather than buckets; both are filled together in bucket(), so the error
     * branch means no method has created this alias yet.
     */
    fun resetAdStates(alias: String) {
        Log.d("AdsManager", "🔄 resetAdStates called for alias=$alias")
        val preloader = preloaders[alias]
        if (preloader == null) {
            Log.e("AdsManager", "❌ No preloader found for alias=$alias")
            return
        }
        preloader.resetAllStates()
    }

    /**
     * getOrPut uses the given activity only when the alias is new. For example, bucket("home", A)
     * followed by bucket("home", B) returns the first bucket, whose displayer and activity field
     * are still A.
     */
    private fun bucket(alias: String, activity: Activity): Bucket {
        return buckets.getOrPut(alias) {
            // tạo preloader mới
            val pre = AdPreloader(
                onLoaded = { adUnit -> notifyLoaded(alias, adUnit) },
                onFailed = { adUnit, err -> notifyFailed(alias, adUnit, err) },
                onClicked = { adUnit -> notifyClicked(alias, adUnit) },
                onOpened = { adUnit -> notifyAdOpen(alias, adUnit) },
                onClosed = { adUnit -> notifyClosed(alias, adUnit) },
                onPaid = { info -> notifyPaidEvent(alias, info) },
                onAdDisplayable = { notifyAdDisplayable(alias) },
                onAllFailed = { notifyAllAdsFailed(alias) },
                onAllSuccess = { notifyAllAdsSuccess(alias) },
                onAllPaid = { infos -> notifyAllPaid(alias, infos) },
                onFullScreenDisplayed = { notifyOnAdFullScreenDisplayed(alias) },
                onFullScreenClosed = { notifyOnAdFullScreenClosed(alias) }
            )
            // Stored in preloaders as the same instance the Bucket holds, so getPreloader and
            // resetAdStates reach the preloader without going through buckets.
            preloaders[alias] = pre

            // Listener của displayer, chuyển tiếp sự kiện tới callback theo alias
            val cb = object : AdCallbackListener {
                override fun onAdLoaded(adUnit: String)  { notifyLoaded(alias, adUnit) }
                override fun onAdFailedToLoad(adUnit: String, error: String) { notifyFailed(alias, adUnit, error) }
                override fun onAdOpened(adUnit: String)  { notifyAdOpen(alias, adUnit) }
                override fun onAdClosed(adUnit: String)  { notifyClosed(alias, adUnit) }
                override fun onAdClicked(adUnit: String) { notifyClicked(alias, adUnit) }

                // onAdDisplayed and the overlay and banner-collapsed events below arrive only from
                // the displayer, because the preloader is built without lambdas for them.
                override fun onAdDisplayed(adUnit: String) { notifyDisplayed(alias, adUnit) }

                override fun onPaidAdImpressionEvent(info: NativeAdsInfo) { notifyPaidEvent(alias, info) }
                override fun onAdDisplayable() { notifyAdDisplayable(alias) }
                override fun onAllAdsFailed() { notifyAllAdsFailed(alias) }
                override fun onAllAdsSuccess() { notifyAllAdsSuccess(alias) }
                override fun onAllPaidAdImpressionEvent(infos: Array<NativeAdsInfo>) {
                    notifyAllPaid(alias, infos)
                }
                override fun onAdFullScreenDisplayed() { notifyOnAdFullScreenDisplayed(alias) }
                override fun onAdFullScreenClosed() { notifyOnAdFullScreenClosed(alias) }
                override fun onAdOverlayDisplayed() { notifyOnAdOverlayDisplayed(alias) }
                override fun onAdOverlayClosed() { notifyOnAdOverlayClosed(alias) }
                override fun onBannerCollapsed() { notifyOnBannerCollapsed(alias) }
            }
            // A bucket always starts with config = null, so config-dependent calls stay no-ops
            // until setConfig fills it in.
            Bucket(
                config = null,
                preloader = pre,
                displayer = AdDisplayer(cb, activity, alias),
                activity = activity
            )
        }
    }
    // ========== Cấu hình & Callback ==========
    @JvmStatic
    fun setConfig(alias: String, config: AndroidNAConfig, activity: Activity) {
        // Creates the bucket if needed; for an existing alias the activity argument is ignored.
        val b = bucket(alias, activity)
        b.config = config

        // 🔥 Config mới → clear preloaded cũ
        b.preloader.clearAll()
    }
    /**
     * Returns null both when the alias has no bucket and when the bucket exists but setConfig was
     * never called for it.
     */
    @JvmStatic fun getConfig(alias: String): AndroidNAConfig? = buckets[alias]?.config

    @JvmStatic
    internal fun getPreloader(alias: String): AdPreloader? = preloaders[alias]

    @JvmStatic
    fun setAdCallbackListener(alias: String, listener: AdCallbackListener?) {
        // Passing null unregisters the alias, so its later events reach no listener.
        if (listener == null) callbackMap.remove(alias)
        else callbackMap[alias] = listener
    }

    // ========== Preload ==========
    @JvmStatic
    fun preloadOne(alias: String, adUnitId: String, activity: Activity) {
        val b = bucket(alias, activity)
        // Without a config, nothing is preloaded and the caller gets no signal, even though this
        // call only needs adUnitId.
        if(b.config == null) return
        b.preloader.preloadOne(activity, adUnitId)
    }
    @JvmStatic
    fun preloadMultipleNativeAds(alias: String, activity: Activity) {
        val b = bucket(alias, activity)
        val cfg = b.config ?: return
        b.preloader.preloadAll(activity, cfg)
    }

    // ========== Banner Collapsed ==========
    @JvmStatic
    fun showBannerCollapsed(alias: String, activity: Activity, layoutName: String, timeReload: Int) {
        val b = bucket(alias, activity)
        // Needs no config; the bucket is created on demand, so a banner can be started for an
        // alias that was never configured.
        b.displayer.bannerCollapsed.start(activity, layoutName, timeReload)
    }
    @JvmStatic
    fun expandBannerCollapsed(alias: String, timeCollapsed: Int = 0) {
        // Safe calls make this a no-op for an alias whose bucket does not exist yet.
        buckets[alias]?.displayer?.bannerCollapsed?.expandBanner(timeCollapsed)
    }
    @JvmStatic
    fun hideBannerCollapsed(alias: String) {
        buckets[alias]?.displayer?.bannerCollapsed?.hide()
    }

    // ========== Banner Rotate ==========
    @JvmStatic
    fun startAutoRotateBanner(alias: String, activity: Activity, layoutName: String, timeReload: Int) {
        val b = bucket(alias, activity)
        b.displayer.banner.start(activity, layoutName, timeReload)
    }
    @JvmStatic fun hideAutoRotateBanner(alias: String) {
        buckets[alias]?.displayer?.banner?.hide()
    }

    // ========== Overlay ==========
    @JvmStatic
    fun showManualOverlayAtCoordinate(
        alias: String,
        activity: Activity,
        layoutName: String,
        timeShow: Long,
        xRatio: Float,
        yRatio: Float
    ) {
        val b = bucket(alias, activity)
        b.displayer.overlay.startManualClose(activity, layoutName, timeShow, xRatio, yRatio)
    }
    @JvmStatic
    fun showAutoOverlayAtCoordinate(
        alias: String,
        activity: Activity,
        layoutName: String,
        timeShow: Long,
        xRatio: Float,
        yRatio: Float
    ) {
        val b = bucket(alias, activity)
        b.displayer.overlay.startAutoClose(activity, layoutName, timeShow, xRatio, yRatio)
    }
    /**
     * Only the alias is used; the activity parameter does not affect which bucket is reached.
     */
    @JvmStatic fun hideOverlayAd(alias: String, activity: Activity) {
        val b = buckets[alias] ?: return
        b.displayer.overlay.hide()
    }
    @JvmStatic fun closeOverlayAd(alias: String, activity: Activity) {
        val b = buckets[alias] ?: return
        b.displayer.overlay.closeOverlay()
    }

    // ========== BannerOverlayCollapse ==========
    @JvmStatic
    fun showOverlayCollapse45(alias: String, activity: Activity, layoutName: String, timeClose: Long
    ) {
        val b = bucket(alias, activity)
        b.displayer.overlayCollapse.showOverlayTime45(activity, layoutName, timeClose)
    }
    @JvmStatic
    fun showOverlayCollapse35(
        alias: String,
        activity: Activity,
        layoutName: String,
        timeClose: Long
    ) {
        val b = bucket(alias, activity)
        b.displayer.overlayCollapse.showOverlayTime35(activity, layoutName, timeClose)
    }
    @JvmStatic fun hideOverlayCollapse(alias: String, activity: Activity) {
        val b = buckets[alias] ?: return
        b.displayer.overlayCollapse.hide()
    }

    // ========== Overlay countdown-reload ==========
    @JvmStatic
    fun showOverlayReloadTime45(
        alias: String,
        activity: Activity,
        layoutName: String,
        timeClose: Long,
        timeReload: Long,
        enableReload: Boolean = true,
        timeClickToReload: Int
    ) {
        val b = bucket(alias, activity)
        b.displayer.overlayReloadTime.showOverlayTime45(
            activity, layoutName, timeClose, timeReload, enableReload, timeClickToReload
        )
    }

    @JvmStatic
    fun showOverlayReloadTime35(
        alias: String,
        activity: Activity,
        layoutName: String,
        timeClose: Long,
        timeReload: Long,
        enableReload: Boolean = true,
        timeClickToReload: Int
    ) {
        val b = bucket(alias, activity)
        b.displayer.overlayReloadTime.showOverlayTime35(
            activity, layoutName, timeClose, timeReload, enableReload, timeClickToReload
        )
    }
    @JvmStatic fun hideOverlayReloadTime(alias: String, activity: Activity) {
        val b = buckets[alias] ?: return
        b.displayer.overlayReloadTime.hide()
    }

    // ========== overlayLoading ==========
    @JvmStatic fun showOverlayLoading(alias: String, activity: Activity, layoutName: String, timeClose: Long) {
        val b = bucket(alias, activity)
        b.displayer.overlayLoading.start(activity, layoutName, timeClose)
    }
    @JvmStatic fun hideOverlayLoading(alias: String, activity: Activity) {
        val b = buckets[alias] ?: return
        b.displayer.overlayLoading.hide()
    }

    // ========== Container ==========
    @JvmStatic fun showOneNativeAd(
        alias: String,
        activity: Activity,
        container: ViewGroup,
        inflater: LayoutInflater,
        layoutResId: Int,
        duration: Long,
        shimmer: View? = null
    ): Boolean {
        val b = bucket(alias, activity)
        // Three early exits: no config, an empty adUnitIds list, or a first unit that has not been
        // preloaded. With adUnitIds [u1, u2] and only u2 preloaded, the result is false because
        // only the first unit is checked.
        val cfg = b.config ?: return false
        val firstUnit = cfg.adUnitIds.firstOrNull() ?: return false
        val ad = b.preloader.preloadedAds[firstUnit] ?: return false

        // The Boolean comes straight from the container displayer, so false here can also mean the
        // displayer declined to show the ad.
        return b.displayer.container.showSingle(container, inflater, ad, layoutResId, duration, firstUnit, shimmer)
    }

    @JvmStatic fun showNativeAdsIntoContainers(
        alias: String,
        activity: Activity,
        containers: List<ViewGroup>,
        inflater: LayoutInflater,
        layoutResId: Int,
        duration: Long
    ): Boolean {
        val b = bucket(alias, activity)
        // Unlike showOneNativeAd, this path does not require a config; it uses whatever the
        // preloader currently holds.
        val all = b.preloader.preloadedAds

        if (all.isEmpty() || containers.isEmpty()) return false

        val needed = containers.size

        // Takes ads in preloadedAds' iteration order. With 3 containers and 5 ads, the first 3
        // entries are passed on; with 3 containers and 2 ads, only 2 are passed, and showMultiple
        // receives fewer ads than containers.
        val firstNative = all.entries.take(needed).associate { it.toPair() }

        b.displayer.container.showMultiple(containers, inflater, firstNative, layoutResId, duration)
        // Returns true once at least one ad and one container exist, whatever showMultiple manages
        // to fill.
        return true
    }

    // ========== Sequence ==========
    @JvmStatic fun showAdsInSequence(
        alias: String,
        container: ViewGroup,
        inflater: LayoutInflater,
        activity: Activity,
        layoutResId: Int,
        durations: List<Long>? = null,
        onAdChanged: ((index: Int, displayMs: Long, total: Int, next: () -> Unit) -> Unit)? = null
    ): Boolean {
        val b = bucket(alias, activity)
        val cfg = b.config ?: return false

        // toList copies the current ads, so ads preloaded or cleared after this call do not change
        // the list the sequence runs through.
        val ads = b.preloader.preloadedAds.values.toList()
        if (ads.isEmpty()) return false

        b.displayer.sequence.start(
            container,
            inflater,
            cfg,
            ads,
            layoutResId,
            durations,
            onAdChanged = onAdChanged
        )
        return true
    }

    /**
     * Keeps the bucket, its config and the registered listener, so preloading again afterwards
     * works without calling setConfig.
     */
    @JvmStatic fun clearAll(alias: String) {
        val b = buckets[alias] ?: return
        b.preloader.clearAll()
        b.displayer.clear()
    }

    // ===== internal helpers: notify to app callback list =====

    private fun notifyLoaded(alias: String, adUnit: String)
    {
        // Every notify helper follows the same pattern: look up the alias's listener and forward
        // the call, or do nothing if none is registered.
        callbackMap[alias]?.onAdLoaded(adUnit)
    }

    private fun notifyFailed(alias: String, adUnit: String, error: String)
    {
        callbackMap[alias]?.onAdFailedToLoad(adUnit, error)
    }

    private fun notifyDisplayed(alias: String, adUnit: String) {
        Log.d("AdsBridge", "🔥 NativeAd onAdImpression gọi notifyOnAdFullScreenDisplayed")
        callbackMap[alias]?.onAdDisplayed(adUnit)
    }

    private fun notifyClosed(alias: String, adUnit: String)
    {
        callbackMap[alias]?.onAdClosed(adUnit)
    }

    private fun notifyClicked(alias: String, unit: String)
    {
        Log.d("AdsManager", "🔹 notifyClicked alias=$alias adUnit=$unit")
        callbackMap[alias]?.onAdClicked(unit)
    }

    private fun notifyAdOpen(alias: String, adUnit: String)
    {
        Log.d("AdsManager", "🔹 notifyAdOpen alias=$alias adUnit=$adUnit")
        callbackMap[alias]?.onAdOpened(adUnit)
    }

    private fun notifyPaidEvent(alias: String, info: NativeAdsInfo) {
        callbackMap[alias]?.onPaidAdImpressionEvent(info)
    }
    /**
     * The bridge is marked ready before the listener runs, and this happens even when no listener
     * is registered, so the bridge state does not depend on callbacks.
     */
    private fun notifyAdDisplayable(alias: String) {
        // 🔥 đánh dấu alias đã sẵn sàng trong AdsActivityBridge
        AdsActivityBridge.markIsReady(alias)

        // 🔔 đồng thời notify callback theo alias (nếu có)
        callbackMap[alias]?.onAdDisplayable()
    }

    private fun notifyAllAdsFailed(alias: String) {
        callbackMap[alias]?.onAllAdsFailed()
    }

    private fun notifyAllAdsSuccess(alias: String) {
        // As with notifyAdDisplayable, AdsActivityBridge is updated first and the listener is
        // called only afterwards.
        AdsActivityBridge.markAllReady(alias)
        callbackMap[alias]?.onAllAdsSuccess()
    }


    private fun notifyAllPaid(alias: String, info: Array<NativeAdsInfo>) {
        callbackMap[alias]?.onAllPaidAdImpressionEvent(info)
    }

    /**
     * These remaining helpers are internal rather than private, so code elsewhere in the module
     * can raise these events for an alias directly as well as through the displayer listener.
     */
    internal fun notifyOnAdFullScreenDisplayed(alias: String)
    {
        callbackMap[alias]?.onAdFullScreenDisplayed()
    }


    internal fun notifyOnAdFullScreenClosed(alias: String) {
        callbackMap[alias]?.onAdFullScreenClosed()
    }

    internal fun notifyOnAdOverlayClosed(alias: String) {
        callbackMap[alias]?.onAdOverlayClosed()
    }
    internal fun notifyOnBannerCollapsed(alias: String) {
        callbackMap[alias]?.onBannerCollapsed()
    }

    internal fun notifyOnAdOverlayDisplayed(alias: String)
    {
        callbackMap[alias]?.onAdOverlayDisplayed()
    }
}
