/*
 * Shows a preloaded native ad in a full-screen panel window over an activity for a set time, with
 * a progress bar that fills as the time runs, then removes it and reports the closing to the
 * callback listener. start takes the preloaded ad for the first configured ad unit, inflates the
 * named layout, binds the ad to it (or shows a demo image in DEBUG), and adds it through the
 * activity's WindowManager. A main-looper Handler ticks every 100 ms, adding to elapsedTime until
 * it reaches showDuration, and then stop runs. The instance registers itself for activity
 * lifecycle callbacks, so pausing the tracked activity halts the ticks, resuming continues from
 * the saved elapsedTime, and destroying it stops everything.
 */
package com.zalnevik.aar.ads.core.display.overlay

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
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
import android.widget.ProgressBar
import com.zalnevik.aar.R
import com.zalnevik.aar.ads.bridge.AdsActivityBridge
import com.zalnevik.aar.ads.callback.AdCallbackListener
import com.zalnevik.aar.ads.core.AdsManager
import com.zalnevik.aar.ads.core.ui.AdViewBinder
import com.zalnevik.aar.ads.model.AndroidNAConfig
import com.zalnevik.aar.ads.model.Environment
import com.zalnevik.aar.utils.Logger
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

class OverlayLoadingDisplayer(
    private val callback: AdCallbackListener,
    private val app: Application,
    private val alias: String) : Application.ActivityLifecycleCallbacks {

    private var overlayContainer: FrameLayout? = null
    private var currentAd: NativeAd? = null
    private var currentActivity: Activity? = null
    private var handler: Handler? = null
    /**
     * Replaced by the timeShow passed to start; it is the divisor of every percent step, so it
     * must be above zero.
     */
    private var showDuration = 7000L
    private var layoutNameGlobal = ""
    /**
     * Milliseconds of display counted so far; it is kept across pause so resumeProgress continues
     * from it, and is reset to 0 only when a new overlay is built.
     */
    private var elapsedTime = 0L

    private var isRunning = false
    private var isForeground = true
    private var isPaused = false

    /**
     * With no config for the alias, the list is empty, so showAd returns without showing and stop
     * removes no preloaded entry.
     */
    private val config: AndroidNAConfig by lazy {
        AdsManager.getConfig(alias) ?: AndroidNAConfig(emptyList())
    }
    init {
        // Callbacks arrive for every activity of the app until unregister is called; each handler
        // below acts only for currentActivity.
        app.registerActivityLifecycleCallbacks(this)
    }

    fun start(activity: Activity, layoutName: String, timeShow: Long) {
        currentActivity = activity
        layoutNameGlobal = layoutName
        showDuration = timeShow


        Logger.d("🕓OverlayLoading", "⏱ Start overlay: alias=$alias | layout=$layoutName | timeShow=$timeShow ms")

        // Stopping first removes the old handler and window and destroys the old ad; stop clears
        // isRunning, so the next line sets it again.
        if (isRunning) stop()
        isRunning = true
        isPaused = false
        showAd()
    }

    /**
     * Unlike stop, this keeps isRunning true and leaves currentAd and the preloaded entry in
     * place; isPaused makes queued ticks return early.
     */
    fun hide() {
        isPaused = true
        callback.onAdOverlayClosed()
        hideOverlay()
    }

    private fun showAd() {
        if (!isRunning || !isForeground || isPaused) return
        currentActivity ?: return

        // Only the first ad unit id is used; with none configured, nothing is shown.
        val firstAdUnit = config.adUnitIds.firstOrNull() ?: return
        val preloader = AdsManager.getPreloader(alias)
        val ad = preloader?.preloadedAds?.get(firstAdUnit)

        if (ad != null) {
            currentAd = ad
            showOverlay(ad, firstAdUnit)
        } else {
            // No callback is fired when no preloaded ad exists.
            stop() // No ad available
        }
    }

    @SuppressLint("InflateParams")
    private fun showOverlay(ad: NativeAd, adUnitUsed: String) {
        if (!isRunning || isPaused) return
        val activity = currentActivity ?: return

        // Views and the WindowManager are touched on the UI thread, and the flags are checked
        // again because stop or hide may run before this block does.
        activity.runOnUiThread {
            if (!isRunning || isPaused) return@runOnUiThread

            val layoutId = AdsActivityBridge.resolveLayout(activity, layoutNameGlobal)
            // The layout's root must be a NativeAdView; otherwise nothing is shown.
            val layout = LayoutInflater.from(activity).inflate(layoutId, null) as? NativeAdView ?: return@runOnUiThread


            // In DEBUG the media view is hidden, a fixed drawable is shown, and the ad is not
            // bound to the layout.
            when (AdsActivityBridge.environment) {
                Environment.DEBUG -> {
                    val demoImg = layout.findViewById<ImageView>(R.id.img_view_demo)
                    val adMedia = layout.findViewById<View>(R.id.ad_media)
                    adMedia?.visibility = View.GONE
                    demoImg?.visibility = View.VISIBLE
                    demoImg?.setImageResource(R.drawable.bg_btn_bg002_01)
                }
                else -> {
                    AdViewBinder.bind(ad, layout)
                }
            }

            val progress = layout.findViewById<ProgressBar>(R.id.progress_loading)
            val closeButton = layout.findViewById<View>(R.id.ad_close_button)
            // With the close button hidden, the overlay ends only through the timer, hide, stop or
            // the activity's destruction.
            closeButton?.visibility = View.GONE

            progress?.visibility = View.VISIBLE
            progress?.max = 100
            progress?.progress = 0

            handler = Handler(Looper.getMainLooper())
            elapsedTime = 0L
            handler?.post(object : Runnable {
                override fun run() {
                    if (!isRunning || isPaused) return

                    elapsedTime += 100
                    // With showDuration 7000, after 35 ticks elapsedTime is 3500, so 3500 * 100 /
                    // 7000 = 50 percent; the cap keeps the last step at 100.
                    val percent = (elapsedTime * 100 / showDuration).coerceAtMost(100L)
                    progress?.setProgress(percent.toInt())

                    // With 7000 ms this is the 70th tick; stop runs before the closed callback.
                    if (elapsedTime >= showDuration) {
                        stop()
                        callback.onAdOverlayClosed()
                    } else {
                        handler?.postDelayed(this, 100)
                    }
                }
            })

            val wm = activity.getSystemService(Activity.WINDOW_SERVICE) as WindowManager

            // A panel window covering the activity that does not take key focus; TRANSLUCENT lets
            // the layout's transparent parts show through.
            val params = WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                PixelFormat.TRANSLUCENT
            )
            params.gravity = Gravity.CENTER

            // overlayContainer holds this wrapper, because the wrapper is the view that is added
            // to and later removed from the WindowManager.
            val wrapper = FrameLayout(activity).apply {
                layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                addView(layout)
            }
            try {
                // If addView throws, stop ends the run and no displayed callbacks fire; on success
                // both callbacks fire in this order and the bridge status is set to true.
                wm.addView(wrapper, params)
                overlayContainer = wrapper
                callback.onAdDisplayed(adUnitUsed)
                callback.onAdOverlayDisplayed()
                AdsActivityBridge.setOverlayOrBannerStatus(alias,true)
            } catch (e: Exception) {
                stop()
            }
        }
    }

    /**
     * Continues the count after a resume, using wall-clock time instead of fixed 100 ms steps; it
     * does nothing if no overlay window is attached.
     */
    private fun resumeProgress() {
        if (!isRunning || currentActivity == null || isPaused) return
        val container = overlayContainer ?: return
        val progress = container.findViewById<ProgressBar>(R.id.progress_loading) ?: return

        handler = Handler(Looper.getMainLooper())
        var resumeTime = System.currentTimeMillis()
        handler?.post(object : Runnable {
            override fun run() {
                if (!isRunning || isPaused) return
                // Only the time since the previous tick is added.
                val elapsed = System.currentTimeMillis() - resumeTime
                elapsedTime += elapsed
                resumeTime += elapsed
                val percent = (elapsedTime * 100 / showDuration).coerceAtMost(100L)
                progress.setProgress(percent.toInt())

                if (elapsedTime >= showDuration) {
                    stop()
                    callback.onAdOverlayClosed()
                } else {
                    handler?.postDelayed(this, 100)
                }
            }
        })
    }

    /**
     * The container and activity are read before posting; exceptions from the removal are ignored,
     * and the bridge status is set back to false.
     */
    private fun hideOverlay() {
        val container = overlayContainer ?: return
        val activity = currentActivity ?: return

        activity.runOnUiThread {
            val wm = currentActivity?.getSystemService(Activity.WINDOW_SERVICE) as? WindowManager
            try {
                wm?.removeViewImmediate(container)
            } catch (ignored: Exception) {}
            overlayContainer = null

            AdsActivityBridge.setOverlayOrBannerStatus(alias,false)
        }
    }

    /**
     * Drops every pending tick but keeps elapsedTime, so a later resumeProgress continues from it.
     */
    private fun pause() {
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    /**
     * The flags are cleared first so any tick already queued returns; the window removal itself is
     * posted to the UI thread, and currentActivity is not cleared.
     */
    fun stop() {
        isRunning = false
        isPaused = false
        pause()

        hideOverlay()

        // Xoá ad khỏi preloader
        val adUnit = config.adUnitIds.firstOrNull()
        if (adUnit != null) {
            AdsManager.getPreloader(alias)?.preloadedAds?.remove(adUnit)
            Logger.d("🧹OverlayLoading", "Cleared preloaded ad for alias=$alias | adUnit=$adUnit")
        }

        // Destroyed only after the preloaded entry is removed, so the next showAd finds no entry
        // for that unit until the preloader adds one.
        currentAd?.destroy()
        currentAd = null
    }

    /**
     * The overlay window stays attached; only the ticks stop.
     */
    override fun onActivityPaused(activity: Activity) {
        if (activity == currentActivity) {
            isForeground = false
            pause()
            Logger.d("🕓OverlayLoading", "⏸️ Activity paused - giữ nguyên overlay, elapsed=$elapsedTime ms")
        }
    }

    /**
     * The count resumes only while an overlay is attached and hide has not been called.
     */
    override fun onActivityResumed(activity: Activity) {
        if (activity == currentActivity) {
            isForeground = true
            Logger.d("🕓OverlayLoading", "▶️ Activity resumed - tiếp tục overlay từ $elapsedTime ms")
            resumeProgress()
        }
    }

    /**
     * stop removes the window that was added through this activity's WindowManager.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (activity == currentActivity) {
            stop()
        }
    }

    /**
     * stop does not unregister, so the owner must call this to stop receiving lifecycle callbacks.
     */
    fun unregister() {
        app.unregisterActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
}
