/*
 * Shows a preloaded native ad in a floating panel window docked over one activity, with an
 * optional countdown before its close button appears. start records the activity, layout, timing
 * and height, then showAdOnce takes the ad for the first configured ad unit from this alias's
 * preloader, and displayOverlay inflates, binds and attaches the window on the UI thread. If no ad
 * is cached, the run ends through stop. The instance registers for activity lifecycle callbacks
 * when it is built: it pauses the countdown when the tracked activity pauses, continues it on
 * resume, and stops on destroy. isRunning and isPaused gate display and each countdown tick, and
 * overlayContainer is non-null only while a window is attached.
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
import android.view.Gravity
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
import com.zalnevik.aar.ads.core.ui.AdViewBinderUniversal
import com.zalnevik.aar.ads.model.AndroidNAConfig
import com.zalnevik.aar.ads.model.Environment
import com.zalnevik.aar.utils.Logger
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * Holds state for one overlay at a time, so a start while a window is attached is ignored.
 */
class OverlayCollapseDisplayer(
    private val callback: AdCallbackListener,
    private val app: Application,
    private val alias: String,
) : Application.ActivityLifecycleCallbacks {
    /**
     * The tracked activity: lifecycle callbacks for any other activity are ignored, and this
     * activity supplies the WindowManager.
     */
    private var currentActivity: Activity? = null
    private var overlayContainer: FrameLayout? = null
    private var currentAd: NativeAd? = null
    /**
     * Set by start and cleared only by stop; isPaused is set by hide and onActivityPaused and
     * cleared by start and onActivityResumed.
     */
    private var isRunning = false
    private var isPaused = false
    /**
     * Changed only by the tracked activity's pause and resume callbacks; showAdOnce refuses to
     * display while it is false.
     */
    private var isForeground = true
    /**
     * Created on the first countdown and dropped by stop.
     */
    private var handler: Handler? = null
    private var layoutName = ""
    private var timeClose = 0L
    /**
     * Seconds remaining, derived from timeClose in milliseconds; it survives a pause so a resume
     * continues from the same value.
     */
    private var timeLeftSec = 0
    private var overlayHeightPercent = 0.45f
    /**
     * Resolved once on first use; a missing config gives an empty list, so showAdOnce finds no ad
     * unit and returns.
     */
    private val config by lazy { AdsManager.getConfig(alias) ?: AndroidNAConfig(emptyList()) }

    init {
        // From here on, this instance receives callbacks for every activity of the app until
        // unregister is called.
        app.registerActivityLifecycleCallbacks(this)
    }

    fun showOverlayTime45(
        activity: Activity,
        layoutName: String,
        timeClose: Long,
    ) {
        start(activity, layoutName, timeClose, 0.45f)
    }

    fun showOverlayTime35(
        activity: Activity,
        layoutName: String,
        timeClose: Long,
    ) {
        // The 35% share is raised on short screens so the ad keeps a minimum height.
        start(activity, layoutName, timeClose, heightPercent35(activity))
    }

    internal companion object {
        /** The 35% overlay's share of the screen height, also used by OverlayReloadTimeDisplayer. */
        fun heightPercent35(activity: Activity): Float {
            val dm = activity.resources.displayMetrics
            val density = dm.density
            val screenHeightPx = dm.heightPixels
            val minHeightPx = 170 * density // ⚡ chiều cao tối thiểu của native ad (~170dp)
            val maxAllowed =
                (minHeightPx / screenHeightPx.toFloat()).coerceAtMost(0.5f) // không vượt nửa màn

            // Example: density 2.0 gives a 340px minimum; on an 800px screen that is 0.425, below
            // the 0.5 cap, so 0.425 is used and the warning is logged; on a 2000px screen it is
            // 0.17, so 0.35 stands.
            val finalPercent = maxOf(0.35f, maxAllowed)
            if (finalPercent > 0.35f) {
                Logger.w("OverlayTime", "Screen height ${screenHeightPx}px too small for 35% overlay. Using ${(finalPercent * 100).toInt()}% instead.")
            }
            return finalPercent
        }

        /** Docks the window by the layout's name. */
        fun dockGravity(layoutName: String): Int =
            when {
                // Matching ignores case, and "bottom" is tested first, so a name containing both
                // words docks to the bottom.
                layoutName.contains("bottom", true) -> Gravity.BOTTOM
                layoutName.contains("top", true) -> Gravity.TOP
                else -> Gravity.CENTER
            }
    }

    fun start(
        activity: Activity,
        layoutName: String,
        timeClose: Long,
        heightPercent: Float = 0.45f,
    ) {
        // Only an attached window blocks a new start; a run that never attached one is restarted
        // with the new arguments.
        if (isRunning && overlayContainer != null) {
            Logger.d("OverlayTime", "Overlay đang hiển thị, bỏ qua lần start mới alias=$alias")
            return
        }

        currentActivity = activity
        this.layoutName = layoutName
        this.timeClose = timeClose
        // For example, 0.05 becomes 0.10 and 1.3 becomes 1.0.
        this.overlayHeightPercent = heightPercent.coerceIn(0.10f, 1.0f)
        isRunning = true
        isPaused = false

        showAdOnce()
    }

    fun hide() {
        // Unlike stop, hide keeps isRunning and currentAd; the paused flag makes any pending tick
        // return without rescheduling.
        isPaused = true
        callback.onAdOverlayClosed()
        hideOverlay()
    }

    private fun showAdOnce() {
        if (!isRunning || !isForeground || isPaused) return
        currentActivity ?: return
        // Only the first configured ad unit is ever shown.
        val adUnitId = config.adUnitIds.firstOrNull() ?: return

        val preloader = AdsManager.getPreloader(alias)
        // The ad is read but stays in the cache; only the close button or stop removes it.
        val ad = preloader?.preloadedAds?.get(adUnitId)

        if (ad != null) {
            currentAd = ad
            displayOverlay(ad, adUnitId)
        } else {
            // No display callback fires when the ad is missing.
            stop()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun displayOverlay(
        ad: NativeAd?,
        adUnit: String,
    ) {
        val activity = currentActivity ?: return

        activity.runOnUiThread {
            // The flags are checked again because they may change between posting and running.
            if (!isRunning || isPaused) return@runOnUiThread

            val existingOverlay = overlayContainer
            // A window that is already attached is shown again and its countdown continued, rather
            // than a second one being added.
            if (existingOverlay != null) {
                existingOverlay.visibility = View.VISIBLE
                resumeCountdownIfNeeded()
                return@runOnUiThread
            }

            val layoutId = AdsActivityBridge.resolveLayout(activity, layoutName)
            val inflater = LayoutInflater.from(activity)
            val adView =
                inflater.inflate(layoutId, null).apply {
                    // Only a NativeAdView root is bound; any other root returns at the next check
                    // with nothing shown and isRunning left true.
                    if (this is NativeAdView) {
                        when (AdsActivityBridge.environment) {
                            // In DEBUG the media view is hidden and a placeholder image shown, and
                            // the ad is not bound.
                            Environment.DEBUG -> {
                                val adMediaView = findViewById<View>(R.id.ad_media)
                                adMediaView?.visibility = View.GONE
                                val img = findViewById<ImageView>(R.id.img_view_demo)
                                img?.apply {
                                    visibility = View.VISIBLE
                                    setImageResource(R.drawable.bg_btn_bg002_01)
                                }
                            }
                            else -> {
                                ad?.let {
                                    AdViewBinderUniversal.bind(activity, this, it)
                                }
                            }
                        }
                    }
                }

            if (adView !is NativeAdView) return@runOnUiThread
            val closeBtn = adView.findViewById<View>(R.id.ad_close_button)

            val txtTime = adView.findViewById<TextView>(R.id.txt_time_count)
            closeBtn?.visibility = View.GONE
            // Removes the ad from the cache by key, destroys it and clears currentAd before stop,
            // so stop's own removal and destroy are skipped.
            closeBtn?.setOnClickListener {
                val adUnit = config.adUnitIds.firstOrNull()
                if (adUnit != null) {
                    val preloader = AdsManager.getPreloader(alias)
                    preloader?.preloadedAds?.remove(adUnit)
                }
                currentAd?.destroy()
                currentAd = null
                stop()
                callback.onAdOverlayClosed()
            }
            // init countdown
            if (timeClose > 0) {
                // Integer division: 5500 ms gives 5 seconds, and anything under 1000 ms gives 0,
                // which resumeCountdownIfNeeded treats as no countdown and shows the close button
                // at once.
                timeLeftSec = (timeClose / 1000).toInt()
                txtTime?.visibility = View.VISIBLE
                closeBtn?.visibility = View.GONE
                txtTime?.text = "$timeLeftSec"  // ⚡ Hiển thị ngay giá trị ban đầu
            } else {
                txtTime?.visibility = View.GONE
                closeBtn?.visibility = View.VISIBLE
            }

            val display = activity.resources.displayMetrics
            val screenHeight = display.heightPixels
            val screenWidth = display.widthPixels
            // For example, a 2000px screen at 0.45 gives a 900px window.
            val height = (screenHeight * overlayHeightPercent).toInt()

            val gravity = dockGravity(layoutName)

            val container =
                FrameLayout(activity).apply {
                    layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
                    addView(adView)
                }

            val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // A panel window over the activity's own window; FLAG_NOT_FOCUSABLE keeps key input
            // going to the activity beneath.
            val params =
                WindowManager.LayoutParams(
                    screenWidth,
                    height,
                    WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    PixelFormat.TRANSLUCENT,
                )
            params.gravity = gravity
            params.x = 0
            params.y = 0

            try {
                wm.addView(container, params)
                // Set only after addView succeeds, so a failed add leaves it null and stop ends
                // the run.
                overlayContainer = container
                callback.onAdDisplayed(adUnit)
                callback.onAdOverlayDisplayed()
                AdsActivityBridge.setOverlayOrBannerStatus(alias, true)
                // Runs after attachment because it finds the countdown views through
                // overlayContainer.
                resumeCountdownIfNeeded()
            } catch (e: Exception) {
                Logger.e("OverlayTime", "Error adding overlay: ${e.message}")
                stop()
            }
        }
    }

    private fun resumeCountdownIfNeeded() {
        val txt = overlayContainer?.findViewById<TextView>(R.id.txt_time_count)
        val close = overlayContainer?.findViewById<View>(R.id.ad_close_button)
        if (timeLeftSec > 0) {
            if (handler == null) handler = Handler(Looper.getMainLooper())
            // Clearing pending callbacks first keeps repeated resumes from starting two tick
            // chains.
            handler?.removeCallbacksAndMessages(null)
            handler?.post(
                object : Runnable {
                    override fun run() {
                        if (!isRunning || isPaused) return
                        if (timeLeftSec > 0) {
                            // The post-decrement shows the current value, then lowers it: from 3
                            // the ticks show 3, 2, 1 a second apart, and the next tick sees 0 and
                            // swaps in the close button.
                            txt?.text = "${timeLeftSec--}"
                            handler?.postDelayed(this, 1000)
                        } else {
                            txt?.visibility = View.GONE
                            close?.visibility = View.VISIBLE
                        }
                    }
                },
            )
        } else {
            txt?.visibility = View.GONE
            close?.visibility = View.VISIBLE
        }
    }

    private fun hideOverlay() {
        overlayContainer?.let { view ->
            val activity = currentActivity ?: return
            activity.runOnUiThread {
                try {
                    val wm = currentActivity?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
                    wm?.removeViewImmediate(view)
                } catch (e: Exception) {
                    Logger.e("OverlayTime", "Error removing overlay: ${e.message}")
                }
                // Cleared even if removal threw, so the next display builds a new window.
                overlayContainer = null
                AdsActivityBridge.setOverlayOrBannerStatus(alias, false)
            }
        }
    }

    /**
     * Ticks are cancelled before the window is removed so no tick touches a detached view. The
     * destroyed ad is taken out of the preload cache, so no later start shows it.
     */
    fun stop() {
        isRunning = false
        isPaused = false
        handler?.removeCallbacksAndMessages(null)
        handler = null
        hideOverlay()
        currentAd?.let {
            // Removal is by value, which takes out the first cache entry holding this ad whatever
            // its key.
            AdsManager.getPreloader(alias)?.preloadedAds?.values?.remove(it)
            it.destroy()
            currentAd = null
        }
    }

    // === ActivityLifecycle callbacks ===
    override fun onActivityResumed(activity: Activity) {
        // Only the tracked activity changes state; the window is shown again and the countdown
        // continued only while running.
        if (activity == currentActivity) {
            isForeground = true
            if (isRunning) {
                isPaused = false
                overlayContainer?.visibility = View.VISIBLE
                resumeCountdownIfNeeded()
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity == currentActivity) {
            isForeground = false
            // The window and handler are left in place; a pending tick sees isPaused and does not
            // reschedule.
            isPaused = true
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Ends the run and destroys the ad; currentActivity is not cleared.
        if (activity == currentActivity) stop()
    }

    override fun onActivityCreated(
        activity: Activity,
        savedInstanceState: Bundle?,
    ) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle,
    ) {}

    fun unregister() {
        // Without this call the instance stays registered with the Application.
        app.unregisterActivityLifecycleCallbacks(this)
    }
}
