/*
 * Shows native ads in a floating panel window over one activity, rotating through the alias's
 * configured ad unit ids and taking each ad from that alias's preloader. A start call stores
 * layout, timing and position in fields. showNext then picks the next id, and showAd inflates the
 * layout, binds the ad, runs a once-per-second countdown on the shared handler and adds or refills
 * the window. In auto-close mode the countdown's end hides the overlay and reports closure; in
 * manual mode it reveals a close button. Lifecycle callbacks for the stored activity remove the
 * window on pause, show again on resume and stop on destroy, and each step first checks the
 * isRunning, isPaused and isForeground flags.
 */
package com.zalnevik.aar.ads.core.display.overlay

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
 * Each instance serves one alias, which selects both the config holding the ad unit ids and the
 * preloader the ads come from.
 */
class OverlayAdDisplayer(
    internal val callback: AdCallbackListener,
    private val app: Application,
    private val alias: String
) : Application.ActivityLifecycleCallbacks {

    /**
     * isRunning is set by a start call and cleared only by stop; isPaused is set by hide and
     * cleared by a later start call or stop, so a hidden rotation stays silent until started
     * again.
     */
    private var isRunning = false
    private var isPaused = false
    /**
     * Tracks whether the stored activity is resumed; showNext and scheduleNext do nothing while it
     * is false.
     */
    private var isForeground = true
    private var currentAd: NativeAd? = null
    private var currentAdUnit: String? = null
    /**
     * Resolved once on first use; with no config for the alias the empty id list makes showNext
     * return without showing anything.
     */
    private val config by lazy { AdsManager.getConfig(alias) ?: AndroidNAConfig(emptyList()) }
    /**
     * Index of the ad unit id showNext uses next, wrapping modulo the id count.
     */
    private var currentIndex = 0
    /**
     * The view added to the window manager; null means no window is attached, so showAd creates
     * one instead of swapping content.
     */
    private var overlayContainer: FrameLayout? = null
    private var currentActivity: Activity? = null
    /**
     * One handler carries the countdown, the delayed close and scheduleNext's post, so
     * pauseRotation clears all of them at once.
     */
    internal var handler: Handler? = null
    private var runnable: Runnable? = null
    /**
     * Settings from the last start call, kept so resume and rotation reuse them; positions are in
     * dp.
     */
    private var layoutNameGlobal = ""
    private var timeShowGlobal = 0L
    private var xDpGlobal = 0f
    private var yDpGlobal = 0f
    private var manualCloseMode = false
    private var timeAutoCloseGlobal = 0L

    init {
        // Registered at construction, so events arrive for every activity until unregister is
        // called.
        app.registerActivityLifecycleCallbacks(this)
    }

    /** API start với manual close */
    fun startManualClose(activity: Activity, layoutName: String, timeShow: Long, xRatio: Float, yRatio: Float) {
        // timeShow is the countdown length in milliseconds before the close button appears.
        startInternalWithRatio(activity, layoutName, timeShow, xRatio, yRatio, manualClose = true)
    }

    /** API start với auto close */
    fun startAutoClose(activity: Activity, layoutName: String, timeReload: Long, xRatio: Float, yRatio: Float) {
        // timeReload is the countdown length in milliseconds before the overlay hides itself.
        startInternalWithRatio(activity, layoutName, timeReload, xRatio, yRatio, manualClose = false)
    }

    private fun startInternalWithRatio(
        activity: Activity,
        layoutName: String,
        timeShow: Long,
        xRatio: Float,
        yRatio: Float,
        manualClose: Boolean,
        timeAutoClose: Long = 0L
    ) {
        val density = activity.resources.displayMetrics.density
        val screenWidth = activity.resources.displayMetrics.widthPixels
        val screenHeight = activity.resources.displayMetrics.heightPixels

        // Resolve layout động
        val layoutResId = AdsActivityBridge.resolveLayout(activity, layoutName)
        // Inflated only to measure its size within the screen, so the ratios place the layout's
        // center rather than its corner. Example: width 1080 px, measured width 600 px, xRatio 0.5
        // and density 2 give xPx 540 - 300 = 240 and xDp 120, which showAd turns back into 240 px.
        val tempView = LayoutInflater.from(activity).inflate(layoutResId, null)
        tempView.measure(
            View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST)
        )
        val layoutWidthPx = tempView.measuredWidth
        val layoutHeightPx = tempView.measuredHeight

        val xPx = xRatio * screenWidth - layoutWidthPx / 2f
        val yPx = yRatio * screenHeight - layoutHeightPx / 2f
        val xDp = xPx / density
        val yDp = yPx / density

        startInternal(activity, layoutName, timeShow, xDp, yDp, manualClose, timeAutoClose)
    }

    private fun startInternal(
        activity: Activity,
        layoutName: String,
        timeShow: Long,
        xDp: Float,
        yDp: Float,
        manualClose: Boolean,
        timeAutoClose: Long = 0L
    ) {
        currentActivity = activity
        layoutNameGlobal = layoutName
        timeShowGlobal = timeShow
        xDpGlobal = xDp
        yDpGlobal = yDp
        manualCloseMode = manualClose
        timeAutoCloseGlobal = timeAutoClose

        // Running but hidden resumes with the last ad, or the next id if none; not running starts
        // over at the first id; already showing only updates the stored settings.
        if (isRunning && isPaused) {
            isPaused = false
            currentAd?.let { showAd(it, currentAdUnit ?: "resume", xDpGlobal, yDpGlobal) } ?: showNext()
        } else if (!isRunning) {
            isRunning = true
            isPaused = false
            currentIndex = 0
            showNext()
        }
    }

    private fun showNext() {
        if (!isRunning || !isForeground || isPaused) return
        if (currentActivity == null) return
        if (config.adUnitIds.isEmpty()) return
        // Round robin: with three ids and currentIndex 2, ids[2] is used and the index wraps to 0.
        val adUnit = config.adUnitIds[currentIndex]
        currentIndex = (currentIndex + 1) % config.adUnitIds.size

        val preloader = AdsManager.getPreloader(alias)
        // Only ads already held by the preloader are shown; a missing one is reported as a load
        // failure and nothing is rescheduled here.
        val preloadedAd = preloader?.preloadedAds?.get(adUnit)
        if (preloadedAd != null) {
            currentAd = preloadedAd
            currentAdUnit = adUnit
            showAd(preloadedAd, adUnit, xDpGlobal, yDpGlobal)
        } else {
            callback.onAdFailedToLoad(adUnit, "No preloaded ad available")
        }
    }

    /**
     * ad is untyped and handed to the binder as is; a null ad leaves the layout unbound.
     */
    private fun showAd(
        ad: Any?,
        adUnit: String,
        xDp: Float,
        yDp: Float
    ) {
        if (!isRunning || isPaused) return
        val activity = currentActivity ?: return

        activity.runOnUiThread {
            // Checked again on the UI thread because hide or stop may run between posting and
            // running.
            if (!isRunning || isPaused) return@runOnUiThread

            val layoutResId = AdsActivityBridge.resolveLayout(activity, layoutNameGlobal)
            val view = LayoutInflater.from(activity).inflate(layoutResId, null)
            // Layouts whose root is not a NativeAdView are dropped without a callback.
            val adView = (view as? NativeAdView) ?: return@runOnUiThread
            when (AdsActivityBridge.environment) {
                // In DEBUG the media view is swapped for a fixed demo image and the ad is not
                // bound.
                Environment.DEBUG -> {
                    Logger.d(TAG, "👉 Running in DEBUG mode overlay")
                    val imgViewDemo = adView.findViewById<ImageView>(R.id.img_view_demo)
                    val adMediaView = adView.findViewById<View>(R.id.ad_media)
                    adMediaView?.visibility = View.GONE
                    imgViewDemo?.apply {
                        visibility = View.VISIBLE
                        setImageResource(R.drawable.bg_btn_bg002_01)
                    }
                }
                else -> {
                    Logger.d(TAG, "👉 Running in STAGING, RELEASE mode overlay")
                    ad?.let { AdViewBinderUniversal.bind(activity, adView, it) }
                }
            }

            val closeButton = adView.findViewById<View?>(R.id.ad_close_button)
            val countdownText = adView.findViewById<TextView?>(R.id.txt_time_count)

            if (timeShowGlobal > 0L) {
                // Whole seconds, rounded down: 5000 ms gives 5, shown as 5, 4, 3, 2, 1 one second
                // apart; under 1000 ms gives 0 and jumps straight to the end step. A lifetime of 0
                // or less skips the countdown and leaves visibility as the layout defines it.
                var timeLeft = (timeShowGlobal / MS_PER_SECOND).toInt()

                // Drops posts left from the previous ad so two countdowns never update the same
                // text.
                handler?.removeCallbacksAndMessages(null)
                handler = Handler(Looper.getMainLooper())

                if (manualCloseMode) {
                    // Manual close mode: ẩn nút X, hiện countdown
                    closeButton?.visibility = View.GONE
                    countdownText?.visibility = View.VISIBLE

                    val countdown = object : Runnable {
                        override fun run() {
                            // Each tick stops once the overlay is hidden or stopped.
                            if (!isRunning || isPaused) return
                            if (timeLeft > 0) {
                                countdownText?.text = timeLeft.toString()
                                timeLeft--
                                handler?.postDelayed(this, MS_PER_SECOND)
                            } else {
                                countdownText?.visibility = View.GONE
                                // At zero the close button replaces the countdown and the overlay
                                // stays until it is tapped.
                                closeButton?.visibility = View.VISIBLE
                            }
                        }
                    }
                    handler?.post(countdown)
                    closeButton?.setOnClickListener { closeOverlay() }
                    if (timeAutoCloseGlobal > 0L) {
                        handler?.postDelayed({
                            if (!isRunning || isPaused) return@postDelayed
                            hide()
                            callback.onAdOverlayClosed()
                        }, timeAutoCloseGlobal)
                    }

                } else {
                    // Auto close mode: ẩn nút X, chỉ countdown
                    closeButton?.visibility = View.GONE
                    countdownText?.visibility = View.VISIBLE

                    val autoCloseRunnable = object : Runnable {
                        override fun run() {
                            if (!isRunning || isPaused) return
                            if (timeLeft > 0) {
                                countdownText?.text = timeLeft.toString()
                                timeLeft--
                                handler?.postDelayed(this, MS_PER_SECOND)
                            } else {
                                // After showing 0 the overlay lingers half a second before closing
                                // and reporting closure. Only the window goes: hide() would pause
                                // the rotation, and scheduleNext() below brings the next ad.
                                countdownText?.text = "0"
                                handler?.postDelayed({
                                    countdownText?.visibility = View.GONE
                                    hideOverlay()
                                    callback.onAdClosed(adUnit)
                                    callback.onAdOverlayClosed()
                                    scheduleNext()
                                }, 500L)
                            }
                        }
                    }
                    handler?.post(autoCloseRunnable)
                }
            }
            val density = activity.resources.displayMetrics.density
            val existingContainer = overlayContainer

            // On first show the ad view, measured without limits, sets the window size; later ads
            // reuse this window and size.
            if (existingContainer == null) {
                // Lần đầu show overlay
                adView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                val measuredWidth = adView.measuredWidth
                val measuredHeight = adView.measuredHeight

                val frame = FrameLayout(activity).apply {
                    layoutParams = FrameLayout.LayoutParams(measuredWidth, measuredHeight)
                }
                frame.addView(adView)

                val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val xPx = (xDp * density).toInt()
                val yPx = (yDp * density).toInt()
                // A panel window over the activity; FLAG_NOT_FOCUSABLE leaves key input with the
                // activity underneath.
                val params = WindowManager.LayoutParams(
                    measuredWidth,
                    measuredHeight,
                    WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED or
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
                ).apply {
                    // x and y are offsets from the bottom-left corner, so yRatio places the layout
                    // center that fraction of the screen height above the bottom.
                    gravity = Gravity.START or Gravity.BOTTOM
                    x = xPx
                    y = yPx
                }
                try {
                    wm.addView(frame, params)
                    overlayContainer = frame
                    callback.onAdDisplayed(adUnit)
                    callback.onAdOverlayDisplayed()
                    // Callbacks and the status flag are set only after addView succeeds; on
                    // failure scheduleNext tries the next id.
                    AdsActivityBridge.setOverlayOrBannerStatus(alias, true)
                } catch (e: Exception) {
                    Logger.e(TAG, "❌ Failed to add overlay: ${e.message}")
                    scheduleNext()
                }
            } else {
                // Later ads replace the existing window's content without measuring again.
                existingContainer.removeAllViews()
                existingContainer.addView(adView)
            }
        }
    }

    /**
     * Hides and pauses the rotation; a later start call resumes it.
     */
    fun closeOverlay() {
        hide()
        callback.onAdOverlayClosed()
    }

    internal fun scheduleNext() {
        if (!isRunning || !isForeground || isPaused) return
        // Clears the handler's pending ticks and replaces it, then waits 300 ms before the next ad.
        pauseRotation()
        handler = Handler(Looper.getMainLooper())
        runnable = Runnable {
            if (!isRunning || isPaused) return@Runnable
            showNext()
        }
        handler?.postDelayed(runnable!!, 300L)
    }

    fun hide() {
        // isPaused is set first so any callback already running returns early, then posts are
        // cleared, then the window is removed.
        isPaused = true
        pauseRotation()
        hideOverlay()
    }

    private fun pauseRotation() {
        handler?.removeCallbacksAndMessages(null)
        handler = null
        runnable = null
    }

    /**
     * Removal is posted to the UI thread; errors from removeViewImmediate are ignored, and the
     * field and status flag are cleared either way.
     */
    private fun hideOverlay() {
        overlayContainer?.let { container ->
            currentActivity?.runOnUiThread {
                val wm = currentActivity?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
                try {
                    wm?.removeViewImmediate(container)
                } catch (_: Exception) { }
                overlayContainer = null
                AdsActivityBridge.setOverlayOrBannerStatus(alias, false)
            }
        }
    }

    /**
     * Unlike hide, clears isRunning so the next start begins again at the first id, and destroys
     * the current ad.
     */
    fun stop() {
        isRunning = false
        isPaused = false
        pauseRotation()
        hideOverlay()
        currentAd?.destroy()
        currentAd = null
    }

    /**
     * Only the stored activity counts; the window is removed but isPaused is unchanged, so the
     * rotation continues on resume.
     */
    override fun onActivityPaused(activity: Activity) {
        if (activity == currentActivity) {
            isForeground = false
            pauseRotation()
            hideOverlay()
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity == currentActivity) {
            isForeground = true
            // Shows the next id rather than the ad visible before the pause.
            if (isRunning) showNext()
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity == currentActivity) {
            stop()
            currentActivity = null
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { }
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) { }
    override fun onActivityStarted(activity: Activity) { }
    override fun onActivityStopped(activity: Activity) { }

    fun unregister() {
        app.unregisterActivityLifecycleCallbacks(this)
    }

    companion object {
        internal const val TAG = "OverlayAdDisplayer"
        /**
         * Milliseconds per countdown second.
         */
        private const val MS_PER_SECOND = 1000L
    }
}
