/*
 * Shows one native ad full screen in a transparent, non-touch-modal window, driven by the alias,
 * layout and duration intent extras. initData checks the alias with AdsManager, then fills
 * adContainer either with the bare layout and a demo image in DEBUG or through
 * AdsManager.showOneNativeAd. Both paths then hide the close button behind a per-second countdown
 * on the shared handler and runnable, which closeAds cancels before resetting AdsManager state and
 * finishing.
 */
package com.zalnevik.aar.ui.feature.nativeads.fullscreen.single

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import com.zalnevik.aar.R
import com.zalnevik.aar.ads.bridge.AdsActivityBridge
import com.zalnevik.aar.ads.core.AdsManager
import com.zalnevik.aar.ads.model.Environment
import com.zalnevik.aar.databinding.ActivitySingleNativeAdFullScreenBinding
import com.zalnevik.aar.ui.bases.BaseActivity
import com.zalnevik.aar.utils.Logger

class SingleNativeAdFullScreenActivity : BaseActivity<ActivitySingleNativeAdFullScreenBinding>() {

    override fun inflateBinding(inflater: LayoutInflater): ActivitySingleNativeAdFullScreenBinding {
        return ActivitySingleNativeAdFullScreenBinding.inflate(inflater)
    }

    /**
     * Keys the config lookup, the ad request and the displayed and closed notifications.
     */
    private var alias: String? = null
    private var runnable: Runnable? = null
    /**
     * Null until a countdown starts, so for a zero duration the removals in onDestroy and closeAds
     * do nothing.
     */
    var handler: Handler? = null

    override fun onDestroy() {
        // Pending ticks would otherwise keep updating this screen's views after it is gone.
        handler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onClickViews() {
        super.onClickViews()
        // Chặn back khi quảng cáo đang hiển thị
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back is swallowed only while the ad container is shown.
                if (mBinding.adContainer.isVisible) {
                    // Đang hiển thị ads -> ignore back
                    Logger.d("SingleAdFullScreen", "⏪ Back pressed ignored while ad visible")
                    return
                }

                // Nếu không có ads đang hiển thị, thoát activity
                isEnabled = false
                // Disabling first lets the re-dispatch reach the default handling instead of
                // looping back here.
                onBackPressedDispatcher.onBackPressed()
            }
        })
    }

    override fun initData() {
        super.initData()
        // Touches outside the window's bounds pass to windows behind it.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        )
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        alias = intent.getStringExtra("alias")
        // Without a config there is nothing to show, so the activity finishes early.
        if (AdsManager.getConfig(alias!!) == null) {
            Logger.e("SingleAdFullScreen", "⚠️ No config for alias=$alias → close")
            finish(); return
        }

        val layoutName = intent.getStringExtra("layout") ?: "layout_native_full_screen"
        val layoutRes = AdsActivityBridge.resolveLayout(this, layoutName)
        // Milliseconds; the default 0 shows the close button at once.
        val countdownMs = intent.getIntExtra("duration", 0)
        when (AdsActivityBridge.environment) {
            Environment.DEBUG -> showDebugSingleAd(layoutRes, countdownMs)
            else -> showRealSingleAd(layoutRes, countdownMs)
        }
    }

    /** DEBUG: hiện ảnh giả + overlay quảng cáo đơn lẻ */
    private fun showDebugSingleAd(layoutRes: Int, durationMs: Int) {
        val adView = setupAdContainer(layoutRes)
        adView.findViewById<ImageView?>(R.id.img_view_demo)?.apply {
            isVisible = true
            setImageResource(R.drawable.bg_btn_bg002_02)
        }
        setupSingleAdCloseAdLogic(adView, durationMs)
    }

    /** REAL/NON-DEBUG: gọi AdsManager.showOneNativeAd */
    private fun showRealSingleAd(layoutRes: Int, durationMs: Int) {
        // On false no ad was placed and closeAds finishes; on true the ad view is taken as the
        // container's first child.
        if (!AdsManager.showOneNativeAd(
                alias!!, this, mBinding.adContainer,
                layoutInflater, layoutRes, durationMs.toLong()
            )
        ) {
            // Không load được ads -> đóng lại
            closeAds()
        } else {
            AdsManager.notifyOnAdFullScreenDisplayed(alias!!)
            setupSingleAdCloseAdLogic(mBinding.adContainer.getChildAt(0), durationMs)
        }
    }

    /** Close + countdown cho 1 native ad */
    private fun setupSingleAdCloseAdLogic(adView: View?, durationMs: Int) {
        val btnClose = adView?.findViewById<View?>(R.id.ad_close_button)
        val txtCount = adView?.findViewById<TextView?>(R.id.txt_time_count)
        btnClose?.isVisible = false

        if (durationMs > 0) {
            txtCount?.isVisible = true
            // Whole seconds, at least 1: 5000 ms gives 5 and 300 gives 1, so close appears after
            // that many one-second ticks.
            var secs = (durationMs / 1000).coerceAtLeast(1)
            txtCount?.text = "$secs"
            handler = Handler(Looper.getMainLooper())
            runnable = object : Runnable {
                override fun run() {
                    // Pre-decrement: with secs = 3 the ticks show 2, then 1, then reveal close on
                    // the third.
                    if (--secs > 0) {
                        txtCount?.text = "$secs"
                        handler?.postDelayed(this, 1000)
                    } else {
                        txtCount?.isVisible = false
                        btnClose?.isVisible = true
                    }
                }
            }
            handler?.postDelayed(runnable!!, 1000)
        } else {
            btnClose?.isVisible = true
        }
        // Attached while hidden; it can only be tapped once revealed.
        btnClose?.setOnClickListener { closeAds() }
    }

    @SuppressLint("InflateParams")
    private fun setupAdContainer(layoutRes: Int): View {
        // Inflating against adContainer without attaching gives the view its layout params;
        // removeAllViews then leaves it the only child.
        val view = layoutInflater.inflate(layoutRes, mBinding.adContainer, false)
        mBinding.adContainer.removeAllViews()
        mBinding.adContainer.addView(view)
        return view
    }

    private fun closeAds() {
        // Stopping the tick first keeps it from touching cleared views.
        handler?.removeCallbacks(runnable!!)
        mBinding.adContainer.removeAllViews()
        mBinding.adContainer.isVisible = false

        // Resets state before reporting the close.
        alias?.let {
            AdsManager.resetAdStates(it)
            AdsManager.notifyOnAdFullScreenClosed(it)
        }

        finish()
    }

}
