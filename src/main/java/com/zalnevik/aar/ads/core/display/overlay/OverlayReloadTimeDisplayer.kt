/*
 * Runs a rotation loop on the main thread. start resets the state and calls showNext, which picks
 * the next unit and takes its ad from the DEBUG demo, the alias's preload cache or a fresh load.
 * showAd then swaps the ad into the existing panel window or adds one through addOverlay, and
 * scheduleReload posts the next showNext. showNext, the countdown and showAd check isRunning and
 * isPaused, and the first two also check isForeground, so late loads and timers do nothing after
 * hide, stop or backgrounding. The instance registers for the application's activity callbacks
 * when created and reacts only to currentActivity.
 */
package com.zalnevik.aar.ads.core.display.overlay

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.PixelFormat
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zalnevik.aar.R
import com.zalnevik.aar.ads.bridge.AdsActivityBridge
import com.zalnevik.aar.ads.callback.AdCallbackListener
import com.zalnevik.aar.ads.core.AdsManager
import com.zalnevik.aar.ads.core.display.overlay.OverlayCollapseDisplayer.Companion.dockGravity
import com.zalnevik.aar.ads.core.display.overlay.OverlayCollapseDisplayer.Companion.heightPercent35
import com.zalnevik.aar.ads.core.load.AdPreloader
import com.zalnevik.aar.ads.core.ui.AdViewBinderUniversal
import com.zalnevik.aar.ads.model.AndroidNAConfig
import com.zalnevik.aar.ads.model.Environment
import com.zalnevik.aar.utils.Logger
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * An overlay docked by the layout's name, like OverlayCollapseDisplayer, whose close button shows
 * after a countdown and whose ad is replaced in the same window every timeReload ms by the next
 * configured ad unit's ad, round robin. A preloaded ad of the alias is taken first and refilled;
 * otherwise the ad is loaded here, and a click on such an ad brings the next one timeClickToReload
 * ms later.
 */
class OverlayReloadTimeDisplayer(
    private val callback: AdCallbackListener,
    private val app: Application,
    private val alias: String,
) : Application.ActivityLifecycleCallbacks {
    /**
     * Hosts the window, and its lifecycle events are the only ones obeyed; it is set on each start
     * and never cleared.
     */
    private var currentActivity: Activity? = null
    /**
     * Root of the panel window while attached. Null tells showAd to add a window and tells start
     * that nothing is showing.
     */
    private var overlayContainer: FrameLayout? = null
    /**
     * Ad now on screen, destroyed when a different ad replaces it or on stop; it stays null in
     * DEBUG.
     */
    private var currentAd: NativeAd? = null
    /**
     * True from start until stop; when false, a late ad is destroyed instead of shown.
     */
    private var isRunning = false
    /**
     * Set by hide, which halts the loop while isRunning stays true; start clears it.
     */
    private var isPaused = false
    /**
     * Starts true, so a start before any lifecycle event counts as foreground; only pause and
     * resume of currentActivity change it.
     */
    private var isForeground = true
    /**
     * Two handlers, because removeCallbacksAndMessages(null) clears everything one handler posted;
     * restarting the countdown must not drop a pending reload.
     */
    private val countdownHandler = Handler(Looper.getMainLooper())
    private val reloadHandler = Handler(Looper.getMainLooper())
    private var layoutName = ""
    /**
     * Seconds until the close button shows; it is kept across pauses and ad swaps and reset only
     * by start.
     */
    private var timeLeftSec = 0
    /**
     * Delay in ms from a display to the next showNext, also used as the retry delay after a failed
     * load.
     */
    private var timeReload = 0L
    /**
     * When false, scheduleReload does nothing, so there is no rotation, click reload or retry, and
     * one ad stays.
     */
    private var enableReload = true
    private var timeClickToReload = 0L
    private var overlayHeightPercent = 0.45f
    private var currentIndex = 0
    /**
     * Read once on first use and kept for the life of this instance; with no config for the alias
     * the list is empty and showNext does nothing.
     */
    private val config by lazy { AdsManager.getConfig(alias) ?: AndroidNAConfig(emptyList()) }

    init {
        app.registerActivityLifecycleCallbacks(this)
    }

    fun showOverlayTime45(
        activity: Activity,
        layoutName: String,
        timeClose: Long,
        timeReload: Long,
        enableReload: Boolean,
        timeClickToReload: Int,
    ) {
        // A fixed share of 45% of the screen height.
        start(activity, layoutName, timeClose, timeReload, enableReload, timeClickToReload, 0.45f)
    }

    fun showOverlayTime35(
        activity: Activity,
        layoutName: String,
        timeClose: Long,
        timeReload: Long,
        enableReload: Boolean,
        timeClickToReload: Int,
    ) {
        start(
            activity, layoutName, timeClose, timeReload, enableReload, timeClickToReload,
            heightPercent35(activity),
        )
    }

    private fun start(
        activity: Activity,
        layoutName: String,
        timeClose: Long,
        timeReload: Long,
        enableReload: Boolean,
        timeClickToReload: Int,
        heightPercent: Float,
    ) {
        // As in OverlayCollapseDisplayer, a start is skipped only while a window is attached.
        if (isRunning && overlayContainer != null) {
            Logger.d("OverlayReloadTime", "Overlay already showing, start skipped alias=$alias")
            return
        }
        currentActivity = activity
        this.layoutName = layoutName
        // Whole seconds, truncated: 2500 ms counts 2, 1, then shows the close button.
        timeLeftSec = (timeClose / 1000).toInt()
        this.timeReload = timeReload
        this.enableReload = enableReload
        this.timeClickToReload = timeClickToReload.toLong()
        // Keeps the window between 10% and the full screen: 0.05 becomes 0.10, and 1.5 becomes
        // 1.0.
        overlayHeightPercent = heightPercent.coerceIn(0.10f, 1.0f)
        isRunning = true
        isPaused = false
        // Each start begins the rotation again at the first configured unit.
        currentIndex = 0
        showNext()
    }

    /**
     * Removes the window and pauses until the next start, which begins again; the shown ad is kept
     * until another replaces it.
     */
    fun hide() {
        isPaused = true
        cancelTimers()
        // Sent on every call, whether or not a window is shown.
        callback.onAdOverlayClosed()
        hideOverlay()
    }

    private fun showNext() {
        if (!isRunning || !isForeground || isPaused) return
        val activity = currentActivity ?: return
        // With no units there is nothing to show, and the modulo below would divide by zero.
        if (config.adUnitIds.isEmpty()) return
        val adUnit = config.adUnitIds[currentIndex]
        // Round robin: with units a, b and c, the shows go a, b, c, a, and currentIndex always
        // names the next unit.
        currentIndex = (currentIndex + 1) % config.adUnitIds.size

        // DEBUG shows the demo image, so no ad is needed.
        if (AdsActivityBridge.environment == Environment.DEBUG) {
            showAd(null, adUnit)
            return
        }

        // The preloaded ad is taken out of the cache so it is shown only here, then refilled.
        val preloader = AdsManager.getPreloader(alias)
        val preloaded = preloader?.preloadedAds?.remove(adUnit)
        if (preloaded != null) {
            showAd(preloaded, adUnit)
            // The cache entry was removed above, so this unit is refilled through preloadOne.
            preloader.preloadOne(activity, adUnit)
            return
        }

        // Fresh load: a click on this ad replaces the pending timed reload with one after
        // timeClickToReload.
        AdPreloader(
            onLoaded = { callback.onAdLoaded(adUnit) },
            onFailed = { _, error ->
                // The shown ad stays, and the next unit is tried after the usual interval.
                callback.onAdFailedToLoad(adUnit, error)
                scheduleReload(timeReload)
            },
            onClicked = {
                callback.onAdClicked(adUnit)
                scheduleReload(timeClickToReload)
            },
            onOpened = { callback.onAdOpened(adUnit) },
            onPaid = { callback.onPaidAdImpressionEvent(it) },
        ).loadAd(activity, adUnit) { ad -> showAd(ad, adUnit) }
    }

    private fun showAd(ad: NativeAd?, adUnit: String) {
        val activity = currentActivity ?: return
        // Window and view work happen on the UI thread; if the caller is already on it, the block
        // runs at once.
        activity.runOnUiThread {
            // A load can finish after hide or stop, and its ad is then destroyed instead of shown.
            if (!isRunning || isPaused) {
                ad?.destroy()
                return@runOnUiThread
            }
            // If the inflated root is not a NativeAdView, the block ends here before any reload is
            // scheduled.
            val adView =
                LayoutInflater.from(activity).inflate(AdsActivityBridge.resolveLayout(activity, layoutName), null)
                    as? NativeAdView ?: return@runOnUiThread
            if (AdsActivityBridge.environment == Environment.DEBUG) {
                adView.findViewById<View>(R.id.ad_media)?.visibility = View.GONE
                adView.findViewById<ImageView>(R.id.img_view_demo)?.apply {
                    visibility = View.VISIBLE
                    setImageResource(R.drawable.bg_btn_bg002_01)
                }
            } else {
                ad?.let { AdViewBinderUniversal.bind(activity, adView, it) }
            }
            // Closing ends the loop and destroys the current ad, unlike hide, which only pauses.
            adView.findViewById<View>(R.id.ad_close_button)?.setOnClickListener {
                stop()
                callback.onAdOverlayClosed()
            }

            // Captured before currentAd changes, so the replaced ad can be destroyed once the new
            // view is up.
            val previous = currentAd
            currentAd = ad
            val container = overlayContainer
            if (container != null) {
                // A reload keeps the window and swaps its content.
                container.removeAllViews()
                container.addView(adView)
                callback.onAdDisplayed(adUnit)
                showCountdown()
            } else if (!addOverlay(activity, adView, adUnit)) {
                return@runOnUiThread
            }
            // Destroyed only after the new view is in place; the identity check never destroys the
            // ad just shown.
            if (previous != null && previous !== ad) previous.destroy()
            // Each display, first or swapped, arms the next rotation after timeReload.
            scheduleReload(timeReload)
        }
    }

    private fun addOverlay(activity: Activity, adView: NativeAdView, adUnit: String): Boolean {
        val display = activity.resources.displayMetrics
        // Example: a 2000-pixel-high screen at 0.45 gives a 900-pixel window, and the width is the
        // full screen width.
        val height = (display.heightPixels * overlayHeightPercent).toInt()
        val container =
            FrameLayout(activity).apply {
                layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                addView(adView)
            }
        // A panel window sits over the activity's window, and FLAG_NOT_FOCUSABLE keeps key input
        // and focus with the activity.
        val params =
            WindowManager.LayoutParams(
                display.widthPixels,
                height,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                PixelFormat.TRANSLUCENT,
            )
        params.gravity = dockGravity(layoutName)
        return try {
            (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).addView(container, params)
            overlayContainer = container
            callback.onAdDisplayed(adUnit)
            callback.onAdOverlayDisplayed()
            // Tells the bridge an overlay is showing; hideOverlay clears this again.
            AdsActivityBridge.setOverlayOrBannerStatus(alias, true)
            startCountdown()
            true
        } catch (e: Exception) {
            Logger.e("OverlayReloadTime", "Error adding overlay: ${e.message}")
            // stop clears isRunning, and the false result makes showAd return without scheduling a
            // reload.
            stop()
            false
        }
    }

    /** Shows the seconds left, then the close button; a reloaded ad view picks up the same state. */
    @SuppressLint("SetTextI18n")
    private fun showCountdown() {
        val container = overlayContainer ?: return
        val txt = container.findViewById<TextView>(R.id.txt_time_count)
        val close = container.findViewById<View>(R.id.ad_close_button)
        // At zero the count hides and the close button shows; timeClose 900 ms gives 0 seconds, so
        // close shows at once.
        txt?.visibility = if (timeLeftSec > 0) View.VISIBLE else View.GONE
        txt?.text = "$timeLeftSec"
        close?.visibility = if (timeLeftSec > 0) View.GONE else View.VISIBLE
    }

    /** One second less each second, until the close button shows. */
    private val countdown =
        object : Runnable {
            override fun run() {
                // Pause, hide or stop breaks the chain; resume restarts it through startCountdown
                // with the seconds still left.
                if (!isRunning || isPaused || !isForeground) return
                timeLeftSec--
                showCountdown()
                // Posts itself again only while time remains, so the chain ends at zero.
                if (timeLeftSec > 0) countdownHandler.postDelayed(this, 1000)
            }
        }

    private fun startCountdown() {
        // Clears any running chain first so that two chains never tick together, which would count
        // twice as fast.
        countdownHandler.removeCallbacksAndMessages(null)
        showCountdown()
        if (timeLeftSec > 0) countdownHandler.postDelayed(countdown, 1000)
    }

    private fun scheduleReload(delayMs: Long) {
        if (!enableReload) return
        // Only one reload is pending at a time, and a later call replaces the earlier delay.
        reloadHandler.removeCallbacksAndMessages(null)
        reloadHandler.postDelayed({ showNext() }, delayMs)
    }

    private fun cancelTimers() {
        countdownHandler.removeCallbacksAndMessages(null)
        reloadHandler.removeCallbacksAndMessages(null)
    }

    private fun hideOverlay() {
        // With no window there is nothing to remove, and the bridge status is left as it is.
        val view = overlayContainer ?: return
        val activity = currentActivity ?: return
        activity.runOnUiThread {
            try {
                (activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeViewImmediate(view)
            } catch (e: Exception) {
                Logger.e("OverlayReloadTime", "Error removing overlay: ${e.message}")
            }
            overlayContainer = null
            AdsActivityBridge.setOverlayOrBannerStatus(alias, false)
        }
    }

    fun stop() {
        // Unlike hide, this clears isRunning, destroys the ad and sends no callback.
        isRunning = false
        isPaused = false
        cancelTimers()
        hideOverlay()
        currentAd?.destroy()
        currentAd = null
    }

    // === ActivityLifecycle callbacks ===
    override fun onActivityResumed(activity: Activity) {
        // Events of other activities are ignored.
        if (activity != currentActivity) return
        isForeground = true
        // Restarts only while a window is up: the countdown resumes from the seconds left, and the
        // reload waits a full timeReload again.
        if (isRunning && !isPaused && overlayContainer != null) {
            startCountdown()
            scheduleReload(timeReload)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity != currentActivity) return
        // showNext returns early while in the background, and both pending timers are dropped.
        isForeground = false
        cancelTimers()
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Destroying the host ends the loop and removes the window.
        if (activity == currentActivity) stop()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
