package com.zalnevik.aar.ads.core.display.collapsed

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.os.Build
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
import com.zalnevik.aar.ads.core.load.AdPreloader
import com.zalnevik.aar.ads.core.ui.AdViewBinderUniversal
import com.zalnevik.aar.ads.model.AndroidNAConfig
import com.zalnevik.aar.ads.model.Environment
import com.zalnevik.aar.utils.Logger
import com.zalnevik.aar.utils.NetworkUtils
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * BannerCollapsedDisplayer
 *
 * Mục đích:
 * - Hiển thị banner native overlay full-width ở đáy màn hình (qua WindowManager)
 * - Hỗ trợ collapse/expand
 * - Theo dõi vòng đời Activity: gỡ overlay và dừng rotate khi Activity pause, dừng hẳn khi Activity destroy
 *
 * Design notes:
 * - Không tạo layout mặc định ở đây; layout được resolve từ layoutName truyền vào start(...),
 *   cùng các biến thể "${layoutName}_expanded" và "${layoutName}_collapsed".
 *
 * Usage (tóm tắt):
 *   displayer.start(activity, "your_banner_collapsed_layout", timeReloadGlobal)
 *   displayer.expandBanner(timeCollapseMs) // mở rộng thủ công
 *
 * Các id dùng trong layout:
 * - img_view_demo  (ảnh demo, chỉ dùng ở chế độ DEBUG)
 * - btn_collapsed  (nút thu gọn, layout expanded)
 * - txt_time_count (hiển thị đếm ngược, layout expanded)
 */

class BannerCollapsedDisplayer(
    private val callback: AdCallbackListener,
    private val app: Application,
    private val alias: String
) : Application.ActivityLifecycleCallbacks {

    /**
     * With no config for this alias the list is empty, so showNext() returns at once and nothing
     * is ever shown.
     */
    private val config: AndroidNAConfig by lazy {
        AdsManager.getConfig(alias) ?: AndroidNAConfig(emptyList())
    }

    private var currentIndex: Int = 0
    private var handler: Handler? = null
    private var runnable: Runnable? = null
    private var currentAd: NativeAd? = null
    private var currentAdView: NativeAdView? = null
    private var isExpanded: Boolean = false
    private var isRunning: Boolean = false
    private var isPaused: Boolean = false
    private var isForeground: Boolean = true
    private var currentActivity: Activity? = null
    private var currentAdUnit: String? = null
    private var timeReloadGlobal: Long = 5000
    private var timeCollapseGlobal: Int = 0
    private var overlayContainer: FrameLayout? = null
    private var bannerShowStartTime: Long = 0

    private var layoutDefaultResId = 0
    private var layoutExpandedResId = 0
    private var layoutCollapsedResId = 0

    init {
        // Registered as soon as the object is built. It stays registered until unregister() is
        // called, even after stop().
        app.registerActivityLifecycleCallbacks(this)
    }

    /**
     * Bắt đầu hiển thị banner.
     *
     * - Nếu displayer đang running nhưng đang paused => resume (không reload nếu currentAd tồn tại hoặc đang ở DEBUG).
     * - Nếu displayer chưa từng start => đặt state và showNext().
     */
    fun start(activity: Activity, layoutName: String, timeReload: Int) {
        currentActivity = activity
        // timeReload is in milliseconds. It is stored as Long because Handler.postDelayed takes a
        // Long delay.
        timeReloadGlobal = timeReload.toLong()

        // A result of 0 is treated as "layout absent" by the selection in showAd() and by
        // expandBanner().
        layoutDefaultResId = AdsActivityBridge.resolveLayout(activity, layoutName)
        layoutExpandedResId = AdsActivityBridge.resolveLayout(activity, "${layoutName}_expanded")
        layoutCollapsedResId = AdsActivityBridge.resolveLayout(activity, "${layoutName}_collapsed")

        when {
            // This branch is reached after hide() or a failed attach. onActivityResumed cannot
            // leave the paused state, so start() must be called again.
            isRunning && isPaused -> {
                // resume behavior (không reload nếu ad đã có)
                isPaused = false
                // Outside DEBUG, an ad that was already loaded is shown again instead of rotating.
                // In DEBUG a null ad is fine because showAd() draws demo content.
                if (currentAd == null && AdsActivityBridge.environment != Environment.DEBUG) {
                    showNext()
                } else {
                    showAd(currentAd, currentAdUnit ?: "resume")
                }
            }
            !isRunning -> {
                // fresh start
                isRunning = true
                isPaused = false
                currentIndex = 0
                showNext()
            }
            else -> {
                // already running & not paused => nothing
            }
        }
    }


    // ---------------------- CORE: show next / show ad ----------------------

    /**
     * Hiển thị quảng cáo tiếp theo theo logic rotating.
     * - Kiểm tra internet trước
     * - Xử lý debug mode
     * - Ưu tiên lấy ad đã preload (nếu có)
     * - Nếu không có preload => load mới và bind realtime callbacks
     */
    private fun showNext() {
        // This is the single gate for rotation. Stopping, leaving the foreground or hide() all
        // stop the chain here.
        if (!isRunning || !isForeground || isPaused) {
            return
        }

        val activity = currentActivity ?: return
        if (config.adUnitIds.isEmpty()) {
            return
        }

        // Offline is handled by removing the banner and stopping timers. Rotation restarts only
        // when showNext() is called again, from start() or onActivityResumed.
        if (!NetworkUtils.isInternetAvailable(activity)) {
            Logger.w("BannerCollapsedDisplayer", "⚠️ No internet — skip showNext() for alias=$alias")
            pauseRotation()
            hideOverlay()
            AdsActivityBridge.setOverlayOrBannerStatus(alias, false)
            return
        }

        val env = AdsActivityBridge.environment
        val currentAdUnitId = config.adUnitIds[currentIndex]
        // The index moves on before the load, so a failed unit is not retried next. With 3 units
        // and index 2, unit 2 is used and the next call uses unit 0.
        currentIndex = (currentIndex + 1) % config.adUnitIds.size
        currentAdUnit = currentAdUnitId

        // Debug mode => simulate loaded and show
        if (env == Environment.DEBUG) {
            callback.onAdLoaded(currentAdUnitId)
            showAd(null, currentAdUnitId)
            return
        }

        // Lấy ad từ preloader nếu có
        val preloader = AdsManager.getPreloader(alias)
        // remove() takes the ad out of the preload map, so the same NativeAd is never handed out
        // twice. preloadOne() then refills that unit.
        val adFromPreload = preloader?.preloadedAds?.remove(currentAdUnitId)

        if (adFromPreload != null) {
            // show ad ngay từ preloader
            currentAd?.destroy()
            currentAd = adFromPreload
            showAd(adFromPreload, currentAdUnitId)
            // preload lại ad unit vừa dùng
            preloader?.preloadOne(activity, currentAdUnitId)
            return
        }

        // Nếu không có ad preloaded -> gọi AdPreloader.loadAd
        AdPreloader(
            onLoaded = {
                callback.onAdLoaded(currentAdUnitId)
                Logger.d("AdsBridge", "onAdLoaded called for adUnit=$currentAdUnitId")
            },
            onFailed = { _, errorString ->
                hideOverlay()
                currentAd?.destroy()
                currentAd = null
                currentAdUnit = null
                AdsActivityBridge.setOverlayOrBannerStatus(alias, false)
                callback.onAdFailedToLoad(currentAdUnitId, errorString)
                // Rotation moves on to the next unit, as after a failed attach.
                scheduleNext()
            },
            onClicked = {
                callback.onAdClicked(currentAdUnitId)
                pauseRotation()
            },
            onOpened = {
                callback.onAdOpened(currentAdUnitId)
                pauseRotation()
            },
            onClosed = {
                callback.onAdClosed(currentAdUnitId)
                if (isForeground) {
                    // Rotation resumes after the ad's full-screen content closes, but only while
                    // the activity is still in front.
                    scheduleNext()
                }
            },
            onPaid = {
                callback.onPaidAdImpressionEvent(it)
            }).loadAd(activity, currentAdUnitId) { ad ->
            currentAd?.destroy()
            currentAd = ad
            showAd(ad, currentAdUnitId)
            // preload lại ad unit vừa dùng
            preloader?.preloadOne(activity, currentAdUnitId)
        }
    }

    /**
     * Hiển thị view quảng cáo vào overlay container (xử lý demo, bind native, debug etc.)
     */
    private fun showAd(ad: NativeAd?, adUnitId: String) {
        // This is checked again inside runOnUiThread because the block may be queued and run after
        // hide() or stop().
        if (!isRunning || isPaused) return
        val activity = currentActivity ?: return
        activity.runOnUiThread {
            if (!isRunning || isPaused) return@runOnUiThread

            val inflater = LayoutInflater.from(activity)

            // Gỡ view cũ nếu cần
            currentAdView?.parent?.let { (it as? ViewGroup)?.removeView(currentAdView) }
            currentAdView = null

            // Expanded is used only when requested and present. Otherwise collapsed is used when
            // present, else the default layout. Each layout's root must be a NativeAdView, or the
            // cast below throws.
            val chosenResId = when {
                isExpanded && layoutExpandedResId != 0 -> layoutExpandedResId
                layoutCollapsedResId != 0 -> layoutCollapsedResId
                else -> layoutDefaultResId
            }

            // A null parent is passed because the view is added to overlayContainer, not to the
            // activity hierarchy.
            val adView = inflater.inflate(chosenResId, null) as NativeAdView
            currentAdView = adView

            // Xử lý demo environment
            if (AdsActivityBridge.environment == Environment.DEBUG) {
                // In DEBUG only the expanded layout shows the demo image. Taps report clicks and
                // opens without a real ad.
                if (chosenResId == layoutExpandedResId) {
                    adView.findViewById<ImageView?>(R.id.img_view_demo)?.let { img ->
                        img.setImageResource(R.drawable.bg_btn_bg005_02)
                        img.visibility = View.VISIBLE
                        img.setOnClickListener {
                            callback.onAdClicked(adUnitId)
                        }
                    }
                } else {
                    adView.findViewById<ImageView?>(R.id.img_view_demo)?.visibility = View.GONE
                }
                adView.setOnClickListener {
                    callback.onAdOpened(adUnitId)
                }
            } else {
                // Non-debug => bind ad
                when (chosenResId) {
                    layoutExpandedResId -> {
                        ad?.let {
                            AdViewBinderUniversal.bind(activity, adView, it)
                        }
                    }

                    layoutCollapsedResId -> {
                        ad?.let {
                            AdViewBinderUniversal.bind(activity, adView, it)
                        }
                    }

                    layoutDefaultResId -> {
                        ad?.let {
                            AdViewBinderUniversal.bind(activity, adView, it)
                        }
                    }
                }
            }

            // Setup collapse/expand logic
            if (chosenResId == layoutExpandedResId) {
                val btnCollapsed = adView.findViewById<View?>(R.id.btn_collapsed)

                btnCollapsed?.setOnClickListener {
                    callback.onBannerCollapsed()
                    collapseBanner(currentAd, inflater, activity)
                }
            }

            // Tính height cho overlay
            val screenHeight = activity.resources.displayMetrics.heightPixels
            // Heights are fractions of the screen. For example, with 2400 px: expanded 40% = 960,
            // portrait collapsed 8% = 192. With 1080 px in landscape, 15% = 162.
            val winHeight = when {
                chosenResId == layoutExpandedResId -> (screenHeight * 0.4f).toInt()
                activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ->
                    (screenHeight * 0.15f).toInt()
                else -> (screenHeight * 0.08f).toInt()
            }

            // Tạo hoặc cập nhật overlay container
            if (overlayContainer == null) {
                val frameLayout = FrameLayout(activity).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    )
                    addView(adView)
                }

                overlayContainer = frameLayout

                try {
                    addOverlay(activity, overlayContainer!!, winHeight)
                    callback.onAdDisplayed(adUnitId)
                    AdsActivityBridge.setOverlayOrBannerStatus(alias, true)
                    bannerShowStartTime = System.currentTimeMillis() // thời điểm bắt đầu hiển thị ad
                    Logger.d("BannerCollapsedDisplayer", "Banner [$adUnitId] shown at $bannerShowStartTime")
                } catch (e: Exception) {
                    // If the window cannot be added, the next ad unit is tried after 100 ms in a
                    // fresh window. The auto-rotate timer is not armed for this ad.
                    overlayContainer = null
                    scheduleNext()
                    return@runOnUiThread
                }


            } else {
                overlayContainer!!.removeAllViews()
                overlayContainer!!.addView(adView)
                updateOverlay(activity, overlayContainer!!, winHeight)
                callback.onAdDisplayed(adUnitId)
                bannerShowStartTime = System.currentTimeMillis() // Reset thời điểm bắt đầu hiển thị ad mới
                Logger.d("BannerCollapsedDisplayer", "Banner [$adUnitId] refreshed at $bannerShowStartTime")
            }

            // Each display arms its reload timer, replacing any earlier one.
            scheduleAutoClose(adUnitId)
        }
    }

    // ---------------------- Collapse / Expand logic ----------------------

    /**
     * Mở rộng banner từ collapsed => expanded.
     * - Gọi thủ công để mở rộng.
     * - autoCollapseDelay : thời gian đếm ngược (ms) trước khi hiện nút thu gọn (0 = không đếm ngược).
     */
    fun expandBanner(autoCollapseDelay: Int = 0) {
        if (isPaused) return
        val currentAD = currentAd
        val activity = currentActivity ?: return
        val inflater = LayoutInflater.from(activity)
        val env = AdsActivityBridge.environment
        val adId = currentAdUnit ?: "unknown"

        // This is a no-op when no expanded layout exists or the banner is already expanded.
        if (layoutExpandedResId == 0 || isExpanded) return

        activity.runOnUiThread {
            isExpanded = true
            timeCollapseGlobal = autoCollapseDelay

            // Đảm bảo overlay container tồn tại
            if (overlayContainer == null) {
                val frameLayout = FrameLayout(activity).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, // full width
                        FrameLayout.LayoutParams.WRAP_CONTENT  // chiều cao theo nội dung
                    )
                }

                overlayContainer = frameLayout
                try {
                    // The window is added at WRAP_CONTENT height first. updateOverlay() below
                    // resizes it to 40% once the content is in.
                    addOverlay(activity, overlayContainer!!, WindowManager.LayoutParams.WRAP_CONTENT)
                    AdsActivityBridge.setOverlayOrBannerStatus(
                        alias,
                        true
                    )
                } catch (e: Exception) {
                    overlayContainer = null
                    isExpanded = false
                    return@runOnUiThread
                }
            } else {
                overlayContainer!!.removeAllViews()
            }

            // Inflate expanded layout
            val adView = inflater.inflate(layoutExpandedResId, null) as? NativeAdView ?: return@runOnUiThread

            // Hiển thị hay bind ad
            if (env == Environment.DEBUG) {
                adView.findViewById<ImageView?>(R.id.img_view_demo)?.let { img ->
                    img.setImageResource(R.drawable.bg_btn_bg005_02)
                    img.visibility = View.VISIBLE
                    img.setOnClickListener {
                        callback.onAdClicked(adId)
                    }
                }
                adView.setOnClickListener {
                    callback.onAdOpened(adId)
                }
            } else {
                currentAD?.let { AdViewBinderUniversal.bind(activity, adView, it) }
            }

            // Thêm adView vào overlay
            overlayContainer!!.addView(adView)

            // Chiều cao modal: 40% màn hình
            val screenHeight = activity.resources.displayMetrics.heightPixels
            // For example, a 2400 px tall screen gives 960 px.
            val winHeight = (screenHeight * 0.40f).toInt()

            // Update WM layout
            updateOverlay(activity, overlayContainer!!, winHeight)

            // Collapse button setup
            val btnCollapsed = adView.findViewById<View?>(R.id.btn_collapsed)
            val txtTimeCount = adView.findViewById<TextView?>(R.id.txt_time_count)

            // The countdown and the collapse listener are set only when both views exist and the
            // delay is positive.
            if (btnCollapsed != null && txtTimeCount != null && timeCollapseGlobal > 0) {
                setupAutoCollapse(btnCollapsed, txtTimeCount, timeCollapseGlobal) {
                    // callback nội bộ khi user bấm thu gọn
                    callback.onBannerCollapsed()
                    collapseBanner(currentAd, inflater, activity)
                }
            }
        }
    }

    /**
     * Thu gọn banner về kích thước nhỏ
     */
    private fun collapseBanner(
        ad: NativeAd?,
        inflater: LayoutInflater,
        activity: Activity
    ) {
        // Sử dụng overlayContainer đã có thay vì tạo mới
        val container = overlayContainer ?: return
        val env = AdsActivityBridge.environment
        val adId = currentAdUnit ?: "unknown"

        activity.runOnUiThread {
            isExpanded = false

            // Xóa view lớn hiện tại
            container.removeAllViews()

            // Inflate layout thu gọn
            val adView = inflater.inflate(layoutCollapsedResId, null) as? NativeAdView ?: return@runOnUiThread

            // Bind ad hoặc demo content
            if (env == Environment.DEBUG) {
                adView.findViewById<ImageView?>(R.id.img_view_demo)?.visibility = View.GONE
                adView.setOnClickListener {
                    callback.onAdOpened(adId)
                    pauseRotation()
                }
            } else {
                ad?.let { AdViewBinderUniversal.bind(activity, adView, it) }
            }

            // Thêm view nhỏ vào container hiện có
            container.addView(adView)

            // Chỉ update layout params, không tạo mới
            val screenHeight = activity.resources.displayMetrics.heightPixels
            // These use the same fractions as the collapsed case in showAd(), so a collapse
            // matches a fresh collapsed show.
            val height = if (
                activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
            ) {
                (screenHeight * 0.15f).toInt()
            } else {
                (screenHeight * 0.08f).toInt()
            }
            updateOverlay(activity, container, height)

        }
    }

    // ---------------------- Overlay helpers ----------------------

    /**
     * Tạo WindowManager.LayoutParams cho overlay với height chỉ định.
     */
    @SuppressLint("InlinedApi")
    private fun createLayoutParams(activity: Activity, height: Int): WindowManager.LayoutParams {
        // FLAG_NOT_FOCUSABLE keeps key input and focus with the activity underneath the banner.
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            height,
            WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            PixelFormat.TRANSLUCENT
        )
        // Đặt gravity để overlay hiển thị ở bottom của màn hình
        params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        // Cutout mode exists only from API 28. Older versions keep the default cutout handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Cho phép banner hiển thị cả trong vùng cutout (ví dụ tai thỏ)
            params.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
        }
        return params
    }

    /**
     * Thêm overlay vào WindowManager.
     */
    private fun addOverlay(activity: Activity, container: FrameLayout, height: Int) {
        val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.addView(container, createLayoutParams(activity, height))
    }

    /**
     * Cập nhật overlay WindowManager với chiều cao mới
     */
    private fun updateOverlay(activity: Activity, container: FrameLayout, height: Int) {
        val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        try {
            // A failure is ignored, so a detached container silently keeps its old size or stays
            // hidden.
            wm.updateViewLayout(container, createLayoutParams(activity, height))
        } catch (e: Exception) {
            // View có thể không được attach
        }
    }

    // ---------------------- Auto-collapse logic ----------------------

    /**
     * Ẩn nút thu gọn và hiển thị đếm ngược delayMs, hết giờ thì hiện lại nút.
     * Bấm nút sẽ gọi onCollapse.
     */
    private fun setupAutoCollapse(
        collapseBtn: View,
        txtTime: TextView,
        delayMs: Int,
        onCollapse: () -> Unit
    ) {
        collapseBtn.visibility = View.GONE
        txtTime.visibility = View.VISIBLE
        // Whole seconds are used, truncated. For example, 3500 ms counts 3, 2, 1, then shows the
        // button. Under 1000 ms the button shows on the first tick.
        var timeLeft = (delayMs / 1000)
        // This handler is separate from the rotation handler, so pauseRotation() does not cancel
        // the countdown.
        val mainHandler = Handler(Looper.getMainLooper())

        mainHandler.post(object : Runnable {
            override fun run() {
                if (timeLeft > 0) {
                    txtTime.text = timeLeft.toString()
                    timeLeft--
                    mainHandler.postDelayed(this, 1000)
                } else {
                    txtTime.visibility = View.GONE
                    collapseBtn.visibility = View.VISIBLE
                }
            }
        })

        collapseBtn.setOnClickListener {
            onCollapse()
        }
    }

    // ---------------------- Scheduling / timers ----------------------

    /**
     * Sau timeReloadGlobal ms thì chuyển sang ad tiếp theo.
     */
    private fun scheduleAutoClose(adUnitId: String) {
        // The ad stays on screen timeReloadGlobal ms, plus the 100 ms in scheduleNext(). For
        // example, 5000 ms gives about 5.1 s per ad.
        if (!isRunning || isPaused) return
        // Pending timers are cleared first, so pauseRotation() can always stop the one chain.
        pauseRotation()
        val handler = Handler(Looper.getMainLooper())
        val runnable = Runnable {
            if (isRunning && !isPaused) scheduleNext()
        }
        this.handler = handler
        this.runnable = runnable
        handler.postDelayed(runnable, timeReloadGlobal)
    }

    /**
     * Đặt lịch hiển thị ad tiếp theo sau 100ms (post vào main loop).
     */
    private fun scheduleNext() {
        if (!isRunning || !isForeground || isPaused) return
        pauseRotation()
        val handler = Handler(Looper.getMainLooper())
        val runnable = Runnable {
            // This is re-checked because the activity may have paused or hide() may have run
            // during the delay.
            if (!isRunning || isPaused) return@Runnable
            // đo thời gian hiển thị banner vừa rồi
            if (bannerShowStartTime > 0) {
                val now = System.currentTimeMillis()
                val duration = (now - bannerShowStartTime).toDouble() / 1000.0
                // For example, 5100 ms is logged as "5.10". String.format uses the default locale,
                // so the separator may be a comma.
                val formattedTime = String.format("%.2f", duration)
                Logger.d("BannerCollapsedDisplayer", "Banner hiển thị được ${formattedTime}s")
                bannerShowStartTime = 0 // reset sau lần đo
            }
            showNext()
        }
        this.handler = handler
        this.runnable = runnable
        handler.postDelayed(runnable, 100)
    }

    // ---------------------- Lifecycle / control ----------------------

    /**
     * Ẩn hoàn toàn (tạm thời). Sẽ dừng rotate và gỡ overlay.
     */
    fun hide() {
        // This is set first so queued showAd/showNext calls bail out. Only start() clears it
        // again.
        isPaused = true
        pauseRotation()
        hideOverlay()
        currentAdView = null
    }

    /**
     * Dừng rotation/timer (tạm dừng).
     */
    internal fun pauseRotation() {
        // The null token removes every pending callback on this handler, both the reload and
        // next-ad runnables.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        runnable = null
    }

    /**
     * Gỡ overlay an toàn (chạy trên UI thread).
     */
    private fun hideOverlay() {
        // The removal is posted to the UI thread. With no current activity, nothing is removed and
        // the bridge status is left unchanged.
        currentActivity?.runOnUiThread {
            overlayContainer?.let { container ->
                val wm = currentActivity?.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
                if (bannerShowStartTime > 0) {
                    val now = System.currentTimeMillis()
                    val duration = (now - bannerShowStartTime).toDouble() / 1000.0
                    val formattedTime = String.format("%.2f", duration)
                    Logger.d("BannerCollapsedDisplayer", "Banner hiển thị được ${formattedTime}s")
                    bannerShowStartTime = 0 // reset sau lần đo
                }
                if (wm != null) {
                    try {
                        // Immediate removal is tried first. removeView is the fallback, and a
                        // container that is no longer attached is ignored.
                        wm.removeViewImmediate(container)
                    } catch (_: Exception) {
                        try {
                            wm.removeView(container)
                        } catch (_: Exception) { /* ignore */ }
                    }
                }
                // Clearing this makes the next showAd() or expandBanner() add a fresh window
                // instead of updating a removed one.
                overlayContainer = null
                AdsActivityBridge.setOverlayOrBannerStatus(
                    alias,
                    false
                )
            }
        }
    }

    /**
     * Dừng hoàn toàn và giải phóng resources (destroy ad, gỡ overlay, release handlers).
     */
    fun stop() {
        // isRunning is cleared before anything else so already-posted runnables and UI blocks see
        // the stop and return.
        isRunning = false
        isPaused = false
        pauseRotation()
        hideOverlay()
        currentAd?.destroy()
        currentAd = null
        currentAdUnit = null
    }

    // ---------------------- Activity lifecycle callbacks ----------------------
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        // Only the activity last passed to start() is tracked. Lifecycle events from other
        // activities are ignored.
        if (activity == currentActivity) {
            isForeground = true
            if (isRunning) {
                // Resuming loads the next unit rather than re-showing the previous ad.
                showNext()
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity == currentActivity) {
            // isForeground = false blocks both showNext() and scheduleNext() until this activity
            // resumes.
            isForeground = false
            pauseRotation()
            hideOverlay()
        }
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        if (activity == currentActivity) {
            // Destroying the tracked activity fully stops the displayer and lets it go. A new
            // start() with a new activity is needed to show again.
            stop()
            currentActivity = null
        }
    }

    /**
     * Hủy đăng ký callback (gọi khi bạn không còn cần displayer).
     */
    fun unregister() {
        app.unregisterActivityLifecycleCallbacks(this)
    }
}
