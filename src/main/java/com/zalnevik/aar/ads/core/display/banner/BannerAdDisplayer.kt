/*
 * Shows a rotating native ad as a bottom-anchored panel window over one activity, cycling through
 * the ad unit ids in the alias's config. start() records the activity, layout and interval, then
 * showNext() loads the next unit through AdPreloader. showAd() inflates and binds the ad into a
 * FrameLayout added with the activity's WindowManager, and a main-looper timer hides it after
 * timeReload milliseconds and calls scheduleNext(), which posts showNext() 300 ms later. The flags
 * isRunning, isPaused and isForeground gate every step, and handler and runnable hold the pending
 * timer that pauseRotation() cancels. Lifecycle callbacks, registered at construction, hide the
 * banner on pause, load again on resume and stop on destroy.
 */
package com.zalnevik.aar.ads.core.display.banner

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.PixelFormat
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.FrameLayout
import com.zalnevik.aar.ads.bridge.AdsActivityBridge
import com.zalnevik.aar.ads.callback.AdCallbackListener
import com.zalnevik.aar.ads.core.AdsManager
import com.zalnevik.aar.ads.core.load.AdPreloader
import com.zalnevik.aar.ads.core.ui.AdViewBinderUniversal
import com.zalnevik.aar.ads.model.AndroidNAConfig
import com.zalnevik.aar.utils.Logger
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * ===============================================================
 *  BannerAdDisplayer.kt
 *  Banner renderer.
 *
 *  - Rotation list of adUnitIds inside AndroidNAConfig
 *  - Overlay container via WindowManager
 *  - Binding via AdViewBinderUniversal
 *  - Visibility tracking via AdsActivityBridge
 *  - Integrated with AdCallbackListener lifecycle
 * ===============================================================
 */
class BannerAdDisplayer(
    private val callback: AdCallbackListener,
    private val app: Application,
    private val alias: String
) : Application.ActivityLifecycleCallbacks {

    // ============================================================
    // ⚙️ Internal State
    // ============================================================
    private var currentActivity: Activity? = null
    /**
     * The window currently added to the WindowManager; hideOverlay() removes it and sets this back
     * to null.
     */
    private var overlayContainer: FrameLayout? = null

    /**
     * Last loaded ad, shown again when start() resumes after hide(); the next loaded ad or stop()
     * destroys it.
     */
    private var currentAd: NativeAd? = null
    private var currentAdUnit: String? = null
    /**
     * Both the display timer and the 300 ms rotation delay are posted through the Handler stored
     * here, so pauseRotation() can clear them.
     */
    private var handler: Handler? = null
    private var runnable: Runnable? = null

    private var isRunning = false
    private var isPaused = false
    /**
     * Index of the next ad unit to load; it wraps modulo the list size.
     */
    private var currentIndex = 0

    /**
     * Display duration in milliseconds, overwritten by every start() call.
     */
    private var timeReloadGlobal: Long = 5000L
    /**
     * Layout resource resolved from layoutName; stays 0 until start() runs.
     */
    private var layoutResIdGlobal: Int = 0

    /**
     * False between onActivityPaused and onActivityResumed of currentActivity; starts true so the
     * first start() can show.
     */
    private var isForeground = true

    /**
     * Resolved once on first use; a missing config becomes an empty list, and then showNext()
     * returns without loading anything.
     */
    private val config: AndroidNAConfig by lazy {
        AdsManager.getConfig(alias) ?: AndroidNAConfig(emptyList())
    }

    // ============================================================
    // 🚀 START
    // ============================================================
    /**
     * Starts, resumes or restarts the banner rotation for the given activity.
     */
    fun start(activity: Activity, layoutName: String, timeReload: Int) {
        Logger.d("BannerAd", ">>> START called with layout=$layoutName, timeReload=$timeReload")

        currentActivity = activity
        layoutResIdGlobal = AdsActivityBridge.resolveLayout(activity, layoutName)

        Logger.d("BannerAd", ">>> Resolved layoutResIdGlobal=$layoutResIdGlobal")

        // The Int is taken as milliseconds, e.g. 30000 keeps each banner up for 30 s.
        timeReloadGlobal = timeReload.toLong()

        when {
            // After hide(), the stored ad is shown again instead of loading a new one; a new load
            // happens only when none was kept.
            isRunning && isPaused -> {
                Logger.d("BannerAd", ">>> Resume flow")
                isPaused = false
                if (currentAd != null) {
                    Logger.d("BannerAd", ">>> Resume with existing ad")
                    showAd(currentAd!!, currentAdUnit ?: "resume")
                } else {
                    Logger.d("BannerAd", ">>> Resume but no current ad → showNext()")
                    showNext()
                }
            }
            !isRunning -> {
                Logger.d("BannerAd", ">>> First time start → showNext()")
                isRunning = true
                isPaused = false
                currentIndex = 0
                showNext()
            }
            else -> {
                // Already running and not paused: stop() removes the window and destroys the
                // current ad, then rotation starts again from the first unit.
                Logger.d("BannerAd", ">>> Restarting ads flow")
                stop()
                isRunning = true
                isPaused = false
                currentIndex = 0
                showNext()
            }
        }
    }

    // ============================================================
    // 🔄 Ad Fetch and Rotation
    // ============================================================
    private fun showNext() {
        // Every path into loading checks all three flags, so a paused, stopped or backgrounded
        // displayer never fetches.
        if (!isRunning || !isForeground || isPaused) return

        val activity = currentActivity ?: return
        if (config.adUnitIds.isEmpty()) return

        val currentUnitId = config.adUnitIds[currentIndex]
        // Example: with three ids and currentIndex 2, ids[2] is loaded and the index wraps to 0.
        currentIndex = (currentIndex + 1) % config.adUnitIds.size

        // Each callback captures currentUnitId. A click or open cancels the pending timer so the
        // banner stays while the user interacts, and a close or a failed load schedules the next
        // unit only while in the foreground.
        val preloader = AdPreloader(
            { callback.onAdLoaded(currentUnitId) },
            { _, error -> callback.onAdFailedToLoad(currentUnitId, error); scheduleNext() },
            { callback.onAdClicked(currentUnitId); pauseRotation() },
            { callback.onAdOpened(currentUnitId); pauseRotation() },
            {
                callback.onAdClosed(currentUnitId)
                if (isForeground) scheduleNext()
            }
        )

        // On success the ad is kept as currentAd so it can be shown again on resume; the one it
        // replaces is destroyed.
        preloader.loadAd(activity, currentUnitId) { ad: NativeAd ->
            currentAd?.destroy()
            currentAd = ad
            currentAdUnit = currentUnitId
            showAd(ad, currentUnitId)
        }
    }

    // ============================================================
    // 🧩 Banner Display / Overlay Logic
    // ============================================================
    private fun showAd(ad: NativeAd, adUnit: String) {
        // Checked here and again inside the UI block, because hide() or stop() may run before the
        // posted block executes. A load that completes in the background is not shown.
        if (!isRunning || isPaused || !isForeground) {
            Logger.d("BannerAdDisplayer", "⚠️ showAd() skipped - isRunning=$isRunning, isPaused=$isPaused")
            return
        }

        val ctx = currentActivity
        if (ctx == null) {
            Logger.d("BannerAdDisplayer", "⚠️ showAd() skipped - currentActivity=null")
            return
        }

        ctx.runOnUiThread {
            if (!isRunning || isPaused) {
                Logger.d("BannerAdDisplayer", "⚠️ runOnUiThread skipped - isRunning=$isRunning, isPaused=$isPaused")
                return@runOnUiThread
            }

            Logger.d("BannerAdDisplayer", "🔹 Preparing to show banner for alias=$alias")
            // Removes any earlier banner first so only one window is ever added; on the UI thread
            // runOnUiThread runs immediately, so the removal finishes before the new add.
            hideOverlay()

            val inflater = LayoutInflater.from(ctx)

            // ✅ Inflate the banner layout
            val adView = inflater.inflate(layoutResIdGlobal, null) as? NativeAdView
            // The layout root must be a NativeAdView; otherwise nothing is shown and no timer or
            // rotation is scheduled.
            if (adView == null) {
                Logger.e("BannerAdDisplayer", "❌ Failed to inflate NativeAdView")
                return@runOnUiThread
            }

            // ✅ Bind ad data into layout
            AdViewBinderUniversal.bind(ctx, adView, ad)
            Logger.d("BannerAdDisplayer", "✅ AdView bound to NativeAd")

            // ✅ Wrap into overlay container
            val container = FrameLayout(ctx).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
            }
            container.addView(adView)

            // ✅ Add overlay via WindowManager
            val wm = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager

            // TYPE_APPLICATION_PANEL ties the window to the activity's window, and
            // FLAG_NOT_FOCUSABLE leaves key input with the activity.
            val lp = WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED or
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
            ).apply {
                gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            }

            // If addView throws, the ad is not reported as displayed and rotation moves on to the
            // next unit.
            try {
                wm.addView(container, lp)
                overlayContainer = container
                callback.onAdDisplayed(adUnit)
                AdsActivityBridge.setOverlayOrBannerStatus(alias, true)
                Logger.d("BannerAdDisplayer", ">>> SHOWING banner for alias=$alias ✅")
            } catch (e: Exception) {
                Logger.e("BannerAdDisplayer", "❌ wm.addView failed: ${e.message}")
                scheduleNext()
                return@runOnUiThread
            }

            // ✅ Automatically hide after timeReload to allow rotation
            if (isRunning && !isPaused) {
                // Each cycle therefore lasts timeReload, then 300 ms, plus the next load time;
                // e.g. 5000 ms gives at least 5.3 s per ad. Earlier timers are cleared first, so
                // only one chain runs.
                pauseRotation()
                handler = Handler(Looper.getMainLooper())
                runnable = Runnable {
                    if (isRunning && !isPaused) {
                        Logger.d("BannerAdDisplayer", "⏰ timeReload reached - hiding banner")
                        hideOverlay()
                        callback.onAdClosed(adUnit)
                        scheduleNext()
                    }
                }
                handler?.postDelayed(runnable!!, timeReloadGlobal)
            }
        }
    }

    /**
     * ✅ Schedule next rotation
     */
    private fun scheduleNext() {
        // Same gates as showNext(), so a close or failure that arrives while paused or in the
        // background does not restart rotation.
        if (!isRunning || !isForeground || isPaused) return

        pauseRotation()
        handler = Handler(Looper.getMainLooper())
        runnable = Runnable {
            if (isRunning && !isPaused) {
                showNext()
            }
        }
        // Short fixed delay between hiding one banner and loading the next.
        handler?.postDelayed(runnable!!, 300)
    }

    // ============================================================
    // ⏸️ Pause Helpers
    // ============================================================
    fun hide() {
        // Setting isPaused makes showNext, showAd and scheduleNext refuse to run until start()
        // resumes; currentAd is kept.
        isPaused = true
        pauseRotation()
        hideOverlay()
    }

    internal fun pauseRotation() {
        // Passing null clears every pending post on this handler, covering both the display timer
        // and the rotation delay.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        runnable = null
    }


    private fun hideOverlay() {
        // Does nothing when no window is attached; the removal and clearing run on the UI thread.
        overlayContainer?.let { container ->
            currentActivity?.runOnUiThread {
                val wm = currentActivity?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
                try {
                    // Errors from removal, such as a view already detached, are ignored, and the
                    // field is still cleared below.
                    wm?.removeViewImmediate(container)
                } catch (e: Exception) { /* no-op */ }
                overlayContainer = null

                AdsActivityBridge.setOverlayOrBannerStatus(alias, false)
                Logger.d("BannerAdDisplayer", ">>> HIDDEN banner for alias=$alias")
            }
        }
    }

    // ============================================================
    // 🧹 Cleanup
    // ============================================================
    fun stop() {
        // Flags are cleared before cancelling, so any block already posted sees isRunning false
        // and returns.
        isRunning = false
        isPaused = false
        pauseRotation()
        hideOverlay()
        // The ad is released here, so the next start() always loads a new one.
        currentAd?.destroy()
        currentAd = null
    }

    // ============================================================
    // 🔁 Lifecycle Hooks
    // ============================================================
    override fun onActivityPaused(activity: Activity) {
        // Only the tracked activity changes state; other activities of the app are ignored.
        if (activity == currentActivity) {
            isForeground = false
            pauseRotation()
            hideOverlay()
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // Only coming back from a pause loads again; the first resume after start() has nothing
        // to reload.
        if (activity == currentActivity && !isForeground) {
            isForeground = true
            // Resuming loads the next unit instead of showing the stored ad again.
            if (isRunning) showNext()
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Destroying the tracked activity ends rotation and releases the ad; currentActivity is
        // left as is until the next start().
        if (activity == currentActivity) stop()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    // ============================================================
    // ✅ Registration
    // ============================================================
    fun unregister() {
        // The Application keeps this instance as a callback from construction until this is
        // called.
        app.unregisterActivityLifecycleCallbacks(this)
    }

    init {
        // Registration happens at construction, so lifecycle events reach this instance before
        // start() is called.
        app.registerActivityLifecycleCallbacks(this)
    }
}
